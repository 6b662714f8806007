/*
 * Holds an office phone number read by Gson, split into its parts.
 */
package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Each part defaults to null, so a key missing from the JSON stays null.
 */
data class OfficePhoneDto(
    @SerializedName("areaCode")
    val areaCode: String? = null,
    @SerializedName("countryCode")
    val countryCode: String? = null,
    @SerializedName("countryISO2")
    val countryISO2: String? = null,
    @SerializedName("extension")
    val extension: String? = null,
    @SerializedName("number")
    val number: String? = null
)
