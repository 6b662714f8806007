package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every part is nullable and defaults to null, so any part may be absent.
 */
data class OfficePhoneDto(
    @c_2("areaCode")
    val areaCode: String? = null,
    @c_2("countryCode")
    val countryCode: String? = null,
    @c_2("countryISO2")
    val countryISO2: String? = null,
    @c_2("extension")
    val extension: String? = null,
    @c_2("number")
    val number: String? = null
)
