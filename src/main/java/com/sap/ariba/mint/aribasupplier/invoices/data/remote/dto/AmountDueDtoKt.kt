package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.AmountDue

/**
 * Converts an [AmountDueDto] to Domain [AmountDue]
 */
fun AmountDueDto.toAmountDue(): AmountDue {
    // The amount stays a Double, with no rounding or check on the currency code.
    return AmountDue(
        amount = this.amount,
        currencyCode = this.currencyCode
    )
}
