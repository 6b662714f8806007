package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.countries

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields default to empty strings when not supplied.
 */
data class StateDto(
    @c_2("name") val name: String = "",
    @c_2("regionCode") val regionCode: String = ""
)
