package com.sap.ariba.mint.aribasupplier.Profile.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each phone part is a separate string that defaults to empty.
 */
data class OfficePhone (
    @c_2("areaCode")
    val areaCode: String = "",
    @c_2("countryCode")
    val countryCode: String = "",
    @c_2("countryISO2")
    val countryISO2: String = "",
    @c_2("extension")
    val extension: String = "",
    @c_2("number")
    val number: String = ""
)
