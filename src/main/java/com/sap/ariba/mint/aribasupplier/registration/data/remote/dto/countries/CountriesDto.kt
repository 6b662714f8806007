/*
 * Wraps the countries JSON array; a missing key yields an empty list.
 */
package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.countries

import com.google.gson.annotations.SerializedName

data class CountriesDto(
    @SerializedName("countries") val countries: List<CountryDto> = emptyList()
)
