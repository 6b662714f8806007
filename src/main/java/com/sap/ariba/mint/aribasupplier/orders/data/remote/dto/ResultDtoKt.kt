/*
 * Converts one timeline event record into the order model's EventResult by copying every field
 * unchanged.
 */
package com.sap.ariba.mint.aribasupplier.orders.data.remote.dto

import order.EventResult

fun ResultDto.toResult(): EventResult{
    return EventResult(
        category = category,
        eventType = eventType,
        id =id ,
        message = message,
        timestamp =timestamp ,
        title = title,
        triggeredByOrgName = triggeredByOrgName
    )
}
