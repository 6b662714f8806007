/*
 * Holds one order line item as received remotely; toLineItem turns it into the domain LineItem.
 */
package com.sap.ariba.mint.aribasupplier.orders.data.remote.dto

/**
 * Nullable fields default to null and may be omitted; buyerPartId alone is var, changeable after
 * construction.
 */
data class LineItemDto(
    val desc: String,
    val hasScheduleLines: Boolean,
    val hideAmount: Boolean,
    val hideUnitPrice: Boolean,
    val isBlanket: Boolean,
    val isParent: Boolean,
    val isRecurring: Boolean,
    val itemStatuses: String,
    val lineItemId: String,
    val lineItemNumber: String,
    val needBy: Long,
    val needsSes: Boolean,
    val partNumber: String? = null,
    val quantity: String? = null,
    var buyerPartId: String? = null,
    val shipToAddress: ShipToAddressDto? = null,
    val subTotal: SubTotalDto? = null,
    val type: String,
    val unitOfMeasure: String? = null,
    val unitPrice: UnitPriceDto? = null
)
