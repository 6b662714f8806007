/*
 * An amount as a Float with its currency code; both are required.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

data class SubtotalAmountDto(
    val amount: Float,
    val currencyCode: String
)
