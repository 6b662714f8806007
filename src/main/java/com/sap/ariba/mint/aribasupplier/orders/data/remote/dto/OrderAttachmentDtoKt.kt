/*
 * Converts the DTO into AttachmentList, mapping each result and keeping their order.
 */
package com.sap.ariba.mint.aribasupplier.orders.data.remote.dto

import order.AttachmentList

fun OrderAttachmentDto.toOrderAttachment(): AttachmentList {
    return AttachmentList(
        results = results.map { it.toOrderResult() }
    )
}
