/*
 * Converts the token transfer object into the domain RegistrationToken, copying every field
 * unchanged.
 */
package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto

import com.sap.ariba.mint.aribasupplier.registration.domain.model.RegistrationToken

/**
 * Values pass through unchecked, so a zero expiresIn or empty tokens reach the domain model as
 * they are.
 */
fun RegistrationTokenDto.toRegistrationToken(): RegistrationToken {
    return RegistrationToken(
        accessToken = accessToken,
        expiresIn = expiresIn,
        refreshToken =refreshToken,
        sAPHCPAddressValidateToken = sAPHCPAddressValidateToken,
        scope = scope,
        timeUpdated = timeUpdated,
        tokenType = tokenType,
        xCsrfToken = xCsrfToken
    )
}
