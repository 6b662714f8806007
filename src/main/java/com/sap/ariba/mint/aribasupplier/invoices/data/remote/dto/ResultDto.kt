/*
 * Event record whose seven fields are all non-null; id is a BigInteger and timestamp a Long.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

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
