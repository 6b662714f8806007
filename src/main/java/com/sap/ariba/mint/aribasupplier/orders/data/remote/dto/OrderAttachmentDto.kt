/*
 * Holds a list of OrderResultDto entries read from the JSON key results.
 */
package com.sap.ariba.mint.aribasupplier.orders.data.remote.dto

import com.google.gson.annotations.SerializedName

data class OrderAttachmentDto(
    @SerializedName("results")
    val results: List<OrderResultDto>
)
