package com.sap.ariba.mint.aribasupplier.registration.domain.model.slp

/**
 * @constructor Creates an instance of the SupplierOrgAddress DTO
 */
data class SupplierOrgAddress(
    val city: String,
val countryId: String,
val countryIsoa2: String,
val countryIsoa3: String,
val postalCode: String,
val stateAbbrev: String,
val stateCode: String,
val street1: String
)
