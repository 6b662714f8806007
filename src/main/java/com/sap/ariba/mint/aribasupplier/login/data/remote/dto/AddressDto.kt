package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.google.gson.annotations.SerializedName as c_2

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
    @c_2("fullStreet")
    val fullStreet: String? = null,
    @c_2("city")
    val city: String? = null,
    @c_2("postalCode")
    val postalCode: String? = null,
    @c_2("stateAbbrev")
    val stateAbbrev: String? = null,
    @c_2("countryId")
    val countryId: String? = null
)
