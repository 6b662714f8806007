package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.google.gson.annotations.SerializedName as c_2

/**
 * With the defaults, a missing value reads as zero days, not expired and no warning.
 */
data class PasswordExpiration(
    @c_2("daysBeforeExpiry")
    val daysBeforeExpiry: Int = 0,
    @c_2("isExpired")
    val isExpired: Boolean = false,
    @c_2("isWarningRequired")
    val isWarningRequired: Boolean = false
)
