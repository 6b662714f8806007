/*
 * Holds the parts of a postal address, each nullable and null unless given.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.model

data class Address(
    val fullStreet: String? = null,
    val city: String? = null,
    val postalCode: String? = null,
    val stateAbbrev: String? = null,
    val countryId: String? = null
)
