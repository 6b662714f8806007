/*
 * Holds a ship-to address from a remote response, in which postal code and state abbreviation are
 * optional.
 */
package com.sap.ariba.mint.aribasupplier.orders.data.remote.dto

data class ShipToAddressDto(
    val city: String,
    val countryId: String,
    val postalCode: String? = null,
    val stateAbbrev: String? = null,
    val street1: String
)
