package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.google.gson.annotations.SerializedName as c_2

/**
 * AuthTokenDto
 *
 * Data transfer object representing an authentication token.
 *
 * @property accessToken The access token.
 * @property expiresIn The expiration time of the token in seconds.
 * @property refreshToken The refresh token.
 * @property scope The scope of the token.
 * @property timeUpdated The time the token was last updated (epoch time).
 * @property tokenType The type of the token.
 */
data class AuthTokenDto(
    @c_2("access_token")
    val accessToken: String = "",
    @c_2("expires_in")
    val expiresIn: Int = 0,
    @c_2("refresh_token")
    val refreshToken: String = "",
    @c_2("scope")
    val scope: String = "",
    @c_2("timeUpdated")
    val timeUpdated: Long = 0L,
    @c_2("token_type")
    val tokenType: String = ""
)
