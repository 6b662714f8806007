package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * DTO holding the feature flags and in-app pop-up settings.
 */
data class FeatureDto (
	@SerializedName ("isCheckDepositActive")
	val isCheckDepositActive : Boolean = false,
	@SerializedName ("isDiscoveryActive")
	val isDiscoveryActive : Boolean = false,
	@SerializedName ("isDiscoveryAlertActive")
	val isDiscoveryAlertActive : Boolean = false,
	@SerializedName ("isFailedOCNotificationsActive")
	val isFailedOCNotificationsActive : Boolean = false,
	@SerializedName ("isHANAActive")
	val isHANAActive : Boolean = false,
	@SerializedName ("isHANASearchAPIActive")
	val isHANASearchAPIActive : Boolean = false,
	@SerializedName ("isLeaveFeedbackActive")
	val isLeaveFeedbackActive : Boolean = false,
	@SerializedName ("isNewPOPushNotificationsActive")
	val isNewPOPushNotificationsActive : Boolean = false,
	@SerializedName ("isOCRInvoicingActive")
	val isOCRInvoicingActive : Boolean = false,
	@SerializedName ("isPushNotificationsActive")
	val isPushNotificationsActive : Boolean = false,
	@SerializedName ("isSummaryPushNotificationsActive")
	val isSummaryPushNotificationsActive : Boolean = false,
	@SerializedName ("isValidateOAuthToken")
	val isValidateOAuthToken : Boolean = false,
	@SerializedName ("inAppPopUps")
	var inAppPopUps: MutableList<InAppPopDetailsDto> = mutableListOf()
)
