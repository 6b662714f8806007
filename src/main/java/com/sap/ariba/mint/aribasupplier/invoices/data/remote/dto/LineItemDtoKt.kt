/*
 * Converts a LineItemDto to LineItem by position, so the argument order must match LineItem's
 * constructor; subtotal and unit price go through their own mappers.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.LineItem

fun LineItemDto.toLineItem(): LineItem =
    LineItem(
        desc,
        docId,
        hideAmount,
        hideUnitPrice,
        lineItemNumber,
        lineRef,
        partNumber,
        quantity,
        subtotalAmount.toSubtotalAmount(),
        type,
        unitOfMeasure,
        unitPrice.toUnitPrice()
    )
