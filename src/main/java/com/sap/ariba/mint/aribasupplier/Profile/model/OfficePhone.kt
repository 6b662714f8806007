/*
 * Holds an office phone number split into area code, country code, ISO2 country, extension and
 * number, read by Gson.
 */
package com.sap.ariba.mint.aribasupplier.Profile.model

import com.google.gson.annotations.SerializedName

/**
 * Empty-string defaults keep absent parts empty.
 */
data class OfficePhone (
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
