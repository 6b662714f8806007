/*
 * Wraps a nullable list that Gson reads from the JSON key "resultList".
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import com.google.gson.annotations.SerializedName

data class ScheduledPaymentDto(
    @SerializedName("resultList")
    val resultList: List<ScheduledPaymentResultDto>? = null
)
