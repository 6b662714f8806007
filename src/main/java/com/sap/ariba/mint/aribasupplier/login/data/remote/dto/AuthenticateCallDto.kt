package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field has a default, so the class can be built with no arguments, leaving strings empty
 * and expiresIn zero.
 */
data class AuthenticateCallDto(
    @field:c_2("access_token")
    val accessToken: String = "",
    @field:c_2("device_code")
    val deviceCode: String = "",
    @field:c_2("expires_in")
    val expiresIn: Int = 0,
    @field:c_2("mobile_server_public_secret")
    val mobileServerPublicSecret: String = "",
    @field:c_2("refresh_token")
    val refreshToken: String = "",
    @field:c_2("scope")
    val scope: String = "",
    @field:c_2("token_type")
    val tokenType: String = ""
)
