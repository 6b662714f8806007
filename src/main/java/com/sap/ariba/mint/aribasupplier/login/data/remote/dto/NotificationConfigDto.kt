/*
 * Holds the device and app settings that Gson reads from a JSON response, each field bound to the
 * JSON key of the same name; toNotificationConfig later copies a subset of them into the domain
 * model.
 */
package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor, and a key absent from
 * the JSON leaves 0, false or an empty string rather than null.
 */
data class NotificationConfigDto(
    @SerializedName("acceptedPrivacyPolicyVersion")
    val acceptedPrivacyPolicyVersion: Int = 0,
    @SerializedName("acceptedTOUVersion")
    val acceptedTOUVersion: Int = 0,
    @SerializedName("actualDeviceUuid")
    val actualDeviceUuid: String = "",
    @SerializedName("appBuildNumber")
    val appBuildNumber: String = "",
    @SerializedName("clientUpdateAvailable")
    val clientUpdateAvailable: Boolean = false,
    @SerializedName("clientUpdateRequired")
    val clientUpdateRequired: Boolean = false,
    @SerializedName("currentAppVersion")
    val currentAppVersion: String = "",
    @SerializedName("deviceCode")
    val deviceCode: String = "",
    @SerializedName("deviceStatus")
    val deviceStatus: String = "",
    @SerializedName("model")
    val model: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("osVersion")
    val osVersion: String = "",
    @SerializedName("timeUpdated")
    val timeUpdated: Long = 0,
    @SerializedName("updatePrivacyPolicyRequired")
    val updatePrivacyPolicyRequired: Boolean = false,
    @SerializedName("updateTOURequired")
    val updateTOURequired: Boolean = false
)
