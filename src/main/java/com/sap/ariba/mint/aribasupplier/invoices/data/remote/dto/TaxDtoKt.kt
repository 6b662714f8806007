/*
 * Converts TaxDto to Tax, copying the Double amount and currency code.
 */
@file:JvmName("TaxDtoKt")

package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.Tax

fun TaxDto.toTax(): Tax {
    return Tax(
        amount = amount,
        currencyCode= currencyCode
    )

}
