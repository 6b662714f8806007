/*
 * Holds an original amount as a Double plus a currency code string.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

data class OriginalAmountDto(
    val amount: Double,
    val currencyCode: String
)
