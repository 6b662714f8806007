package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

/**
 * The amount is a Float, as in UnitPriceDto and SubtotalAmountDto.
 */
data class TotalAmountDto(
    val amount: Float,
    val currencyCode: String
)
