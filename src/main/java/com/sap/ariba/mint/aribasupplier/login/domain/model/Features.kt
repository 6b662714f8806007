/*
 * Holds a set of on/off feature flags, each false unless set, plus a mutable list of in-app pop-up
 * details typed by the remote data layer's transfer object rather than a domain model.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.model

import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.InAppPopDetailsDto

/**
 * Because inAppPopUps is a MutableList, copy() shares one list between both instances, so a change
 * through either is seen by both.
 */
data class Features(
    val isCheckDepositActive: Boolean = false,
    val isDiscoveryActive: Boolean = false,
    val isDiscoveryAlertActive: Boolean = false,
    val isFailedOCNotificationsActive: Boolean = false,
    val isHANAActive: Boolean = false,
    val isHANASearchAPIActive: Boolean = false,
    val isLeaveFeedbackActive: Boolean = false,
    val isNewPOPushNotificationsActive: Boolean = false,
    val isOCRInvoicingActive: Boolean = false,
    val isPushNotificationsActive: Boolean = false,
    val isSummaryPushNotificationsActive: Boolean = false,
    val isValidateOAuthToken: Boolean = false,
    var inAppPopUps: MutableList<InAppPopDetailsDto> = ArrayList()
)
