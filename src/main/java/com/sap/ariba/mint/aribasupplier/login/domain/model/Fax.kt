/*
 * Holds the parts of a fax number, each nullable and null unless set.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.model

data class Fax(
    val areaCode: String? = null,
    val countryCode: String? = null,
    val countryISO2: String? = null,
    val extension: String? = null,
    val number: String? = null
)
