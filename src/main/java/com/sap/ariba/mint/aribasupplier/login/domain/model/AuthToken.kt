/*
 * Carries access and refresh tokens with their expiry, update time and type; strings default to
 * empty and numbers to zero.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.model

data class AuthToken(
    val accessToken: String = "",
    val expiresIn: Int = 0,
    val refreshToken: String = "",
    val timeUpdated: Long = 0,
    val tokenType: String = ""
)
