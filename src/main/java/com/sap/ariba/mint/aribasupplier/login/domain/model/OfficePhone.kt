/*
 * Holds phone-number parts as separate nullable strings, each null unless given.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.model

data class OfficePhone(
    val areaCode: String? = null,
    val countryCode: String? = null,
    val countryISO2: String? = null,
    val extension: String? = null,
    val number: String? = null
)
