/*
 * Converts TotalAmountWithoutTaxDto to TotalAmountWithoutTax, passing its Double amount and
 * currency code across unchanged.
 */
@file:JvmName("TotalAmountWithoutTaxDtoKt")

package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.TotalAmountWithoutTax

fun TotalAmountWithoutTaxDto.toTotalAmountWithoutTax(): TotalAmountWithoutTax {
    return TotalAmountWithoutTax(
        amount = amount,
        currencyCode= currencyCode
    )

}
