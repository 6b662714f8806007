/*
 * Holds a total amount as a Float together with its currency code.
 */
package com.sap.ariba.mint.aribasupplier.orders.data.remote.dto

data class TotalAmountDto(
    val amount: Float,
    val currencyCode: String
)
