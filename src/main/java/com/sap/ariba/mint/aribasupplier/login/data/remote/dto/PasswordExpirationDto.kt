package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import serialization.JsonName

/**
 * Missing keys fall back to defaults, so absent fields read as not expired.
 */
data class PasswordExpirationDto(
    @JsonName("daysBeforeExpiry")
    val daysBeforeExpiry: Int = 0,
    @JsonName("isExpired")
    val isExpired: Boolean = false,
    @JsonName("isWarningRequired")
    val isWarningRequired: Boolean = false
)
