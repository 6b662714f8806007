/*
 * Holds a unit price as a Float amount together with its currency code.
 */
package com.sap.ariba.mint.aribasupplier.orders.data.remote.dto

data class UnitPriceDto(
    val amount: Float,
    val currencyCode: String
)
