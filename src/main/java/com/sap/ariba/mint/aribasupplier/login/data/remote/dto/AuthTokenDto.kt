package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.google.gson.annotations.SerializedName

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
    @SerializedName("access_token")
    val accessToken: String = "",
    @SerializedName("expires_in")
    val expiresIn: Int = 0,
    @SerializedName("refresh_token")
    val refreshToken: String = "",
    @SerializedName("scope")
    val scope: String = "",
    @SerializedName("timeUpdated")
    val timeUpdated: Long = 0L,
    @SerializedName("token_type")
    val tokenType: String = ""
)
