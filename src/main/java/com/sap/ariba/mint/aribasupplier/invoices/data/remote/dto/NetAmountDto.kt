/*
 * Holds a net amount as a Double with its currency code string.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

data class NetAmountDto(
    val amount: Double,
    val currencyCode: String
)
