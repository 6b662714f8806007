/*
 * Turns the Gson-parsed feature settings into the domain Features model by copying each flag one
 * by one, so callers never depend on the wire format. The file-level JVM name sets the class name
 * that Java callers use to reach toFeature.
 */
@file:JvmName("FeatureDtoKt")

package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.sap.ariba.mint.aribasupplier.login.domain.model.Features

/**
 * Maps [FeatureDto] to domain [Features].
 */
fun FeatureDto.toFeature(): Features {
	// Named arguments keep each flag matched by name, so a change in the order of Features'
	// parameters cannot swap two booleans. inAppPopUps is passed over with no conversion.
	return Features(
		isCheckDepositActive = isCheckDepositActive,
		isDiscoveryActive = isDiscoveryActive,
		isDiscoveryAlertActive = isDiscoveryAlertActive,
		isFailedOCNotificationsActive = isFailedOCNotificationsActive,
		isHANAActive = isHANAActive,
		isHANASearchAPIActive = isHANASearchAPIActive,
		isLeaveFeedbackActive = isLeaveFeedbackActive,
		isNewPOPushNotificationsActive = isNewPOPushNotificationsActive,
		isOCRInvoicingActive = isOCRInvoicingActive,
		isPushNotificationsActive = isPushNotificationsActive,
		isSummaryPushNotificationsActive = isSummaryPushNotificationsActive,
		isValidateOAuthToken = isValidateOAuthToken,
		inAppPopUps = inAppPopUps
	)
}
