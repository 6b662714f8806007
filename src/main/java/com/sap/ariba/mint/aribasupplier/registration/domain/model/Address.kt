/*
 * Postal address in which every field is nullable and defaults to null. Address(city = "X") leaves
 * the other seven fields null.
 */
package com.sap.ariba.mint.aribasupplier.registration.domain.model

data class Address(
    val city: String? = null,
    val countryId: String? = null,
    val countryIsoa2: String? = null,
    val countryIsoa3: String? = null,
    val stateAbbrev: String? = null,
    val postalCode: String? = null,
    val stateCode: String? = null,
    val street1: String? = null
)
