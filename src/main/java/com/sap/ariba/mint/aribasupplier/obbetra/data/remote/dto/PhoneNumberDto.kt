/*
 * Holds a phone number as separate string parts, each bound to a JSON key and defaulting to an
 * empty string.
 */
package com.sap.ariba.mint.aribasupplier.obbetra.data.remote.dto

import com.google.gson.annotations.SerializedName

data class PhoneNumberDto(
    @SerializedName("areaCode")
    val areaCode: String = "",
    @SerializedName("countryCode")
    val countryCode: String = "",
    @SerializedName("countryISO2")
    val countryISO2: String = "",
    @SerializedName("extension")
    val extension: String = "",
    @SerializedName("number")
    val number: String = ""
)
