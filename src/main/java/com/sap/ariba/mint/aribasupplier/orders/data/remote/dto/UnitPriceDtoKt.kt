/*
 * Copies the amount and currency code unchanged into the UnitPrice model, with no rounding.
 */
@file:JvmName("UnitPriceDtoKt")

package com.sap.ariba.mint.aribasupplier.orders.data.remote.dto

import order.UnitPrice

fun UnitPriceDto.toUnitPrice() : UnitPrice {
    return UnitPrice(
        amount = amount,
        currencyCode = currencyCode
    )
}
