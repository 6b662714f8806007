package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.DueAmount

/**
 * Converts an [DueAmountDto] to Domain [DueAmount]
 */
fun DueAmountDto.toDueAmount(): DueAmount {
    // The Float amount is passed on without conversion or rounding.
    return DueAmount(
        amount = this.amount,
        currencyCode = this.currencyCode
    )
}
