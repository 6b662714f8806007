/*
 * Copies the amount and currency code unchanged into the TotalAmount model, with no rounding or
 * conversion.
 */
@file:JvmName("TotalAmountDtoKt")

package com.sap.ariba.mint.aribasupplier.orders.data.remote.dto

import order.TotalAmount

fun TotalAmountDto.toTotalAmount():  TotalAmount {
    return TotalAmount(
        amount = amount,
        currencyCode = currencyCode
    )
}
