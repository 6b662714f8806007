/*
 * Holds an address shaped like AddressDto, with an extra stateAbbrev field next to stateCode.
 */
package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.slp

data class SupplierOrgAddressDto(
    val city: String,
    val countryId: String,
    val countryIsoa2: String,
    val countryIsoa3: String,
    val postalCode: String,
    val stateAbbrev: String,
    val stateCode: String,
    val street1: String
)
