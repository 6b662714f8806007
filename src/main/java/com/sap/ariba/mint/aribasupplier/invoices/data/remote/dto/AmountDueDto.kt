package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

// Data model for AmountDue
data class AmountDueDto(
    val amount: Double,
    val currencyCode: String
)
