/*
 * Holds an invoice address from the remote layer; every field is nullable and defaults to null.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

data class AddressDto(
    val city: String? = null,
    val countryId: String? = null,
    val postalCode: String? = null,
    val stateAbbrev: String? = null,
    val stateCode: String? = null,
    val street1: String? = null,
    val street2: String? = null,
    val street3: String? = null,
    val street4: String? = null
)
