/*
 * Immutable password-expiry status; defaults are zero days and both flags false.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.model

data class PasswordExpiration(
    val daysBeforeExpiry: Int = 0,
    val isExpired: Boolean = false,
    val isWarningRequired: Boolean = false
)
