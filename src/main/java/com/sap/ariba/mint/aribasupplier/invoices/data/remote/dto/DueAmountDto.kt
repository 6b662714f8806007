/*
 * Data model for an amount due held as a Float, unlike AmountDueDto's Double, with its currency
 * code.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

data class DueAmountDto(
    val amount: Float,
    val currencyCode: String
)
