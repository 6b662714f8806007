/*
 * Copies each RelatedOrderInfoDto field into an app-level RelatedOrderInfo, nulls included, with
 * no checks or changes.
 */
@file:JvmName("RelatedOrderInfoDtoKt")

package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.RelatedOrderInfo

fun RelatedOrderInfoDto.toRelatedOrderInfo(): RelatedOrderInfo {
    return RelatedOrderInfo(
        docId = docId,
        orderNumber = orderNumber,
        orderPayloadId = orderPayloadId
    )
}
