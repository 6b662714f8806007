/*
 * Holds one state's name and region code, each empty when its key is missing.
 */
package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.countries

import com.google.gson.annotations.SerializedName

data class StateDto(
    @SerializedName("name") val name: String = "",
    @SerializedName("regionCode") val regionCode: String = ""
)
