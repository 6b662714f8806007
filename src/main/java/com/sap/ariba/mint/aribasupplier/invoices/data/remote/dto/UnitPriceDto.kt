/*
 * A price amount as a Float with a required currency code.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

data class UnitPriceDto(
    val amount: Float,
    val currencyCode: String
)
