/*
 * Groups access and refresh tokens, a device code, expiry, a server public secret and token type,
 * each empty or zero unless given.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.model

data class AuthenticateCall(
    val accessToken: String = "",
    val deviceCode: String = "",
    val expiresIn: Int = 0,
    val refreshToken: String = "",
    val mobileServerPublicSecret: String = "",
    val tokenType: String = ""
)
