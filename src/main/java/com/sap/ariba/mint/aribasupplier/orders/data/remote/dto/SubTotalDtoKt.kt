/*
 * Converts a subtotal record into the order model's SubTotal.
 */
package com.sap.ariba.mint.aribasupplier.orders.data.remote.dto

import order.SubTotal

fun SubTotalDto.toSubTotal(): SubTotal{
    return SubTotal(
        amount = amount,
        currencyCode = currencyCode
    )
}
