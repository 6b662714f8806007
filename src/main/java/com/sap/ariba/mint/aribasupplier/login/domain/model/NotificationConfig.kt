/*
 * Immutable value grouping device identity, app and OS version, policy-acceptance and update
 * flags, with equality and copy() supplied by the data class.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.model

/**
 * Every property has a default, so instances can be built with no arguments or with only some
 * fields named.
 */
data class NotificationConfig(
    val acceptedPrivacyPolicyVersion: Int = 0,
    val acceptedTOUVersion: Int = 0,
    val actualDeviceUuid: String = "",
    val appBuildNumber: String = "",
    val clientUpdateAvailable: Boolean = false,
    val clientUpdateRequired: Boolean = false,
    val currentAppVersion: String = "",
    val deviceCode: String = "",
    val deviceStatus: String = "",
    val model: String = "",
    val name: String = "",
    val osVersion: String = "",
    val timeUpdated: Long = 0L,
    val updatePrivacyPolicyRequired: Boolean = false,
    val updateTOURequired: Boolean = false
)
