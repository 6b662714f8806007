/*
 * Holds one timeline event from a remote response, which toResult maps into an EventResult.
 */
package com.sap.ariba.mint.aribasupplier.orders.data.remote.dto

import java.math.BigInteger

data class ResultDto(
    val category: String,
    val eventType: String,
    val id: BigInteger,
    val message: String,
    val timestamp: Long,
    val title: String,
    val triggeredByOrgName: String
)
