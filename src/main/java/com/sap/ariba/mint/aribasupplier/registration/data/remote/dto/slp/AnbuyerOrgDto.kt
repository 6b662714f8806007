/*
 * Holds a name and a nested AddressDto, which Gson fills from the JSON key address.
 */
package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.slp

import com.google.gson.annotations.SerializedName

data class AnbuyerOrgDto(
    @SerializedName("address")
    val addressDto: AddressDto,
    val name: String
)
