/*
 * Holds an address from the remote payload, which is later copied field by field into Address.
 */
package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.slp

data class AddressDto(
    val city: String,
    val countryId: String,
    val countryIsoa2: String,
    val countryIsoa3: String,
    val postalCode: String,
    val stateCode: String,
    val street1: String
)
