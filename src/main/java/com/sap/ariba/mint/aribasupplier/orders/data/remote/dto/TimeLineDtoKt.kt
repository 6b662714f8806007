/*
 * Builds a TimelineResponse by mapping each timeline result through toResult, keeping the list
 * order.
 */
@file:JvmName("TimeLineDtoKt")

package com.sap.ariba.mint.aribasupplier.orders.data.remote.dto

import order.TimelineResponse

fun TimeLineDto.toTimeLine(): TimelineResponse {
    return TimelineResponse(
        results = results.map {
            it.toResult()
        }
    )
}
