/*
 * Holds the token bundle Gson reads from JSON; SerializedName binds keys like x-csrf-token that
 * cannot be Kotlin names.
 */
package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Absent keys keep these defaults, so expiresIn and timeUpdated read as zero.
 */
data class RegistrationTokenDto(
    @SerializedName("accessToken")
    val accessToken: String = "",
    @SerializedName("expiresIn")
    val expiresIn: Int = 0,
    @SerializedName("refreshToken")
    val refreshToken: String = "",
    @SerializedName("SAPHCPAddressValidateToken")
    val sAPHCPAddressValidateToken: String = "",
    @SerializedName("scope")
    val scope: String = "",
    @SerializedName("timeUpdated")
    val timeUpdated: Long = 0,
    @SerializedName("tokenType")
    val tokenType: String = "",
    @SerializedName("x-csrf-token")
    val xCsrfToken: String = ""
)
