/*
 * Holds the authentication response body as Gson reads it, binding each snake_case JSON key to a
 * camelCase property.
 */
package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and any key missing
 * from the JSON keeps its empty string or zero.
 */
data class AuthenticateCallDto(
    @field:SerializedName("access_token")
    val accessToken: String = "",
    @field:SerializedName("device_code")
    val deviceCode: String = "",
    @field:SerializedName("expires_in")
    val expiresIn: Int = 0,
    @field:SerializedName("mobile_server_public_secret")
    val mobileServerPublicSecret: String = "",
    @field:SerializedName("refresh_token")
    val refreshToken: String = "",
    @field:SerializedName("scope")
    val scope: String = "",
    @field:SerializedName("token_type")
    val tokenType: String = ""
)
