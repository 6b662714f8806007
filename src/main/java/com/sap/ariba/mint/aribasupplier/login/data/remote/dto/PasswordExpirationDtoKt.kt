/*
 * Maps the password-expiry DTO to its domain model, copying its three values unchanged.
 */
package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.sap.ariba.mint.aribasupplier.login.domain.model.PasswordExpiration

fun PasswordExpirationDto.toPasswordExpiration(): PasswordExpiration {
    // Arguments are positional, so their order must match PasswordExpiration's constructor.
    return PasswordExpiration(
        daysBeforeExpiry,
        isExpired,
        isWarningRequired
    )
}
