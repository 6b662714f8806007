/*
 * Holds a subtotal amount together with its currency code.
 */
package com.sap.ariba.mint.aribasupplier.orders.data.remote.dto

data class SubTotalDto(
    val amount: Float,
    val currencyCode: String
)
