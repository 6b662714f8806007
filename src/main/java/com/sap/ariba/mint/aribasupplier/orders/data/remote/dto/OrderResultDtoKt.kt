/*
 * Converts an attachment record from its transport form into the order model's OrderResult by
 * copying each field unchanged.
 */
package com.sap.ariba.mint.aribasupplier.orders.data.remote.dto

import order.OrderResult

fun OrderResultDto.toOrderResult(): OrderResult{
    // The fileSize string and the fileSizeInBytes integer are carried over side by side, without
    // one being recomputed from the other.
    return OrderResult(
        attachmentId = attachmentId,
        attachmentKid = attachmentKid,
        contentType = contentType,
        created = created,
        docId = docId,
        fileName = fileName,
        fileSize = fileSize,
        fileSizeInBytes = fileSizeInBytes
    )
}
