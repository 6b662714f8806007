/*
 * Gson-read fax number parts, each nullable and defaulting to null, so a key absent from the JSON
 * stays null.
 */
package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * toFax copies these values as they are, nulls included.
 */
data class FaxDto(
    @field:SerializedName("areaCode")
    val areaCode: String? = null,
    @field:SerializedName("countryCode")
    val countryCode: String? = null,
    @field:SerializedName("countryISO2")
    val countryISO2: String? = null,
    @field:SerializedName("extension")
    val extension: String? = null,
    @field:SerializedName("number")
    val number: String? = null
)
