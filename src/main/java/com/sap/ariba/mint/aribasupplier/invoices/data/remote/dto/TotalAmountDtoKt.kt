/*
 * Converts TotalAmountDto to TotalAmount, passing the Float amount and currency code straight
 * through.
 */
@file:JvmName("TotalAmountDtoKt")

package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.TotalAmount

fun TotalAmountDto.toTotalAmount(): TotalAmount {
    return TotalAmount(
        amount = amount,
        currencyCode= currencyCode
    )

}
