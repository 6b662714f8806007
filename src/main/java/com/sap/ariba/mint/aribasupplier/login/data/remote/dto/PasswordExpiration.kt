/*
 * Holds the password expiry status read by Gson.
 */
package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * A missing key reads as 0 days before expiry, not expired, and no warning.
 */
data class PasswordExpiration(
    @SerializedName("daysBeforeExpiry")
    val daysBeforeExpiry: Int = 0,
    @SerializedName("isExpired")
    val isExpired: Boolean = false,
    @SerializedName("isWarningRequired")
    val isWarningRequired: Boolean = false
)
