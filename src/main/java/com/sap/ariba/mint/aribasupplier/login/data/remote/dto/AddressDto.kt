package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * AddressDto
 *
 * Data transfer object representing an address.
 *
 * @property fullStreet The full street address.
 * @property city The city of the address.
 * @property postalCode The postal code of the address.
 * @property stateAbbrev The state abbreviation of the address.
 * @property countryId The country ID of the address.
 */
data class AddressDto(
    @SerializedName("fullStreet")
    val fullStreet: String? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("postalCode")
    val postalCode: String? = null,
    @SerializedName("stateAbbrev")
    val stateAbbrev: String? = null,
    @SerializedName("countryId")
    val countryId: String? = null
)
