/*
 * Holds the password-expiry status that Gson parses from a remote response, with zero days and
 * false flags when keys are missing.
 */
package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.google.gson.annotations.SerializedName

data class PasswordExpirationDto(
    @SerializedName("daysBeforeExpiry")
    val daysBeforeExpiry: Int = 0,
    @SerializedName("isExpired")
    val isExpired: Boolean = false,
    @SerializedName("isWarningRequired")
    val isWarningRequired: Boolean = false
)
