package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every property has a default (0, empty string or false), so Kotlin also generates a no-argument
 * constructor. A zero or empty value cannot be told apart from one that was never supplied.
 */
data class NotificationConfigDto(
    @c_2("acceptedPrivacyPolicyVersion")
    val acceptedPrivacyPolicyVersion: Int = 0,
    @c_2("acceptedTOUVersion")
    val acceptedTOUVersion: Int = 0,
    @c_2("actualDeviceUuid")
    val actualDeviceUuid: String = "",
    @c_2("appBuildNumber")
    val appBuildNumber: String = "",
    @c_2("clientUpdateAvailable")
    val clientUpdateAvailable: Boolean = false,
    @c_2("clientUpdateRequired")
    val clientUpdateRequired: Boolean = false,
    @c_2("currentAppVersion")
    val currentAppVersion: String = "",
    @c_2("deviceCode")
    val deviceCode: String = "",
    @c_2("deviceStatus")
    val deviceStatus: String = "",
    @c_2("model")
    val model: String = "",
    @c_2("name")
    val name: String = "",
    @c_2("osVersion")
    val osVersion: String = "",
    @c_2("timeUpdated")
    val timeUpdated: Long = 0,
    @c_2("updatePrivacyPolicyRequired")
    val updatePrivacyPolicyRequired: Boolean = false,
    @c_2("updateTOURequired")
    val updateTOURequired: Boolean = false
)
