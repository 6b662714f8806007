/*
 * Converts SubtotalAmountDto to SubtotalAmount, copying the Float amount and currency code
 * unchanged.
 */
@file:JvmName("SubtotalAmountDtoKt")

package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.SubtotalAmount

fun SubtotalAmountDto.toSubtotalAmount(): SubtotalAmount {
    return SubtotalAmount(
        amount = amount,
        currencyCode= currencyCode
    )

}
