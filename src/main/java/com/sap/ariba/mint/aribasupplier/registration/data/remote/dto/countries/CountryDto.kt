/*
 * Holds one country's codes, name and phone code; states defaults to null, not an empty list, when
 * the JSON key is absent.
 */
package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.countries

import com.google.gson.annotations.SerializedName

data class CountryDto(
    @SerializedName("isoA2Code") val isoA2Code: String = "",
    @SerializedName("isoA3Code") val isoA3Code: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("phoneCountryCode") val phoneCountryCode: String = "",
    @SerializedName("states") val states: List<StateDto>? = null
)
