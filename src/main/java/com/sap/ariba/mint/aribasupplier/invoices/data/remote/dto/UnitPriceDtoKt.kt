/*
 * Converts UnitPriceDto to UnitPrice, passing the Float amount and currency code straight through.
 */
@file:JvmName("UnitPriceDtoKt")

package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.UnitPrice

fun UnitPriceDto.toUnitPrice(): UnitPrice {
    return UnitPrice(
        amount = amount,
        currencyCode= currencyCode
    )

}
