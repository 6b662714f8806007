package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.google.gson.annotations.SerializedName as c_2

/**
 * Unlike the other DTOs here, every fax field is nullable and defaults to null.
 */
data class FaxDto(
    @field:c_2("areaCode")
    val areaCode: String? = null,
    @field:c_2("countryCode")
    val countryCode: String? = null,
    @field:c_2("countryISO2")
    val countryISO2: String? = null,
    @field:c_2("extension")
    val extension: String? = null,
    @field:c_2("number")
    val number: String? = null
)
