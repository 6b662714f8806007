/*
 * Converts the authentication response DTO into the domain AuthenticateCall by copying values
 * field by field.
 */
package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.sap.ariba.mint.aribasupplier.login.domain.model.AuthenticateCall

/**
 * The scope value is not carried over; the six other fields pass through unchanged.
 */
fun AuthenticateCallDto.toAuthenticateCall(): AuthenticateCall {
    return AuthenticateCall(
        accessToken = accessToken,
        deviceCode = deviceCode,
        expiresIn = expiresIn,
        refreshToken = refreshToken,
        mobileServerPublicSecret = mobileServerPublicSecret,
        tokenType = tokenType,
    )
}
