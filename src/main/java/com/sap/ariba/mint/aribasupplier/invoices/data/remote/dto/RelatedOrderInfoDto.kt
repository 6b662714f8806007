/*
 * Order reference fields, each nullable and defaulting to null.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

data class RelatedOrderInfoDto(
    val docId: String? = null,
    val orderNumber: String? = null,
    val orderPayloadId: String? = null
)
