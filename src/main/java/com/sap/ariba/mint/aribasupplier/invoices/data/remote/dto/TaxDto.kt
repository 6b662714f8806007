/*
 * An amount as a Double, not a Float, with a required currency code.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

data class TaxDto(
    val amount: Double,
    val currencyCode: String
)
