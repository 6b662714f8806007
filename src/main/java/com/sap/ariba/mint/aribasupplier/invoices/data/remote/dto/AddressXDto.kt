/*
 * Data model for an address whose nine fields are all nullable and default to null, so any may be
 * absent.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

data class AddressXDto(
    val city: String? = null,
    val countryIsoa3: String? = null,
    val countryId: String? = null,
    val postalCode: String? = null,
    val stateAbbrev: String? = null,
    val street1: String? = null,
    val street2: String? = null,
    val street3: String? = null,
    val street4: String? = null
)
