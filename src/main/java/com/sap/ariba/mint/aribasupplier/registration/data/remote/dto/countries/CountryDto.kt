package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.countries

import com.google.gson.annotations.SerializedName as c_2

/**
 * states alone is nullable and defaults to null rather than an empty list.
 */
data class CountryDto(
    @c_2("isoA2Code") val isoA2Code: String = "",
    @c_2("isoA3Code") val isoA3Code: String = "",
    @c_2("name") val name: String = "",
    @c_2("phoneCountryCode") val phoneCountryCode: String = "",
    @c_2("states") val states: List<StateDto>? = null
)
