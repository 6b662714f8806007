/*
 * Maps a remote line item DTO onto the domain LineItem, copying scalars field by field and
 * converting the three nested DTOs.
 */
package com.sap.ariba.mint.aribasupplier.orders.data.remote.dto

import order.LineItem

fun LineItemDto.toLineItem(): LineItem {
    // Nested shipToAddress, subTotal and unitPrice convert only when present; a null DTO stays
    // null rather than failing.
    return LineItem(
        desc = desc,
        hasScheduleLines = hasScheduleLines,
        hideAmount = hideAmount,
        hideUnitPrice = hideUnitPrice,
        isBlanket = isBlanket,
        isParent = isParent,
        isRecurring = isRecurring,
        itemStatuses = itemStatuses,
        lineItemId = lineItemId,
        lineItemNumber = lineItemNumber,
        needBy = needBy,
        needsSes = needsSes,
        partNumber = partNumber,
        buyerPartId = buyerPartId,
        quantity = quantity,
        shipToAddress = shipToAddress?.toShipToAddress(),
        subTotal = subTotal?.toSubTotal(),
        type = type,
        unitOfMeasure = unitOfMeasure,
        unitPrice = unitPrice?.toUnitPrice()
    )
}
