/*
 * Wraps the list of timeline events returned for an order; each entry is a ResultDto.
 */
package com.sap.ariba.mint.aribasupplier.orders.data.remote.dto

data class TimeLineDto(
    val results: List<ResultDto>
)
