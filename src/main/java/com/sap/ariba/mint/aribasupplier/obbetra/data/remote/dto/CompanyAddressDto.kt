/*
 * Holds the company address JSON, and each string defaults to empty.
 */
package com.sap.ariba.mint.aribasupplier.obbetra.data.remote.dto

import com.google.gson.annotations.SerializedName

data class CompanyAddressDto(
    @SerializedName("city")
    val city: String = "",
    @SerializedName("countryId")
    val countryId: String = "",
    @SerializedName("postalCode")
    val postalCode: String = "",
    @SerializedName("stateAbbrev")
    val stateAbbrev: String = "",
    @SerializedName("stateCode")
    val stateCode: String? = null,
    @SerializedName("street1")
    val street1: String = ""
)
