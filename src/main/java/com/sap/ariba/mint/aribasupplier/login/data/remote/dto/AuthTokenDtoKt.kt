package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.sap.ariba.mint.aribasupplier.login.domain.model.AuthToken

/**
 * Transforms an AuthTokenDto into an AuthToken.
 *
 * @return AuthToken The transformed AuthToken.
 */
fun AuthTokenDto.toAuthToken(): AuthToken {
    // scope is not carried into AuthToken; every other field, including expiresIn and timeUpdated,
    // is copied unchanged.
    return AuthToken(
        accessToken = accessToken,
        expiresIn = expiresIn,
        refreshToken = refreshToken,
        timeUpdated = timeUpdated,
        tokenType = tokenType
    )
}
