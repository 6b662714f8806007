/*
 * An amount as a Double with a required currency code.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

data class TotalAmountWithoutTaxDto(
    val amount: Double,
    val currencyCode: String
)
