/*
 * Holds a phone number split into area code, country code and number strings.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

data class PhoneDto(
    val areaCode: String,
    val countryCode: String,
    val number: String
)
