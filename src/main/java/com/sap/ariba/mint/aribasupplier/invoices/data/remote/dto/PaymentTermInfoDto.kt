/*
 * Holds a display flag plus an optional list of payment terms, which Gson reads from the
 * "paymentTerms" key.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import com.google.gson.annotations.SerializedName

data class PaymentTermInfoDto(
    val displayPaymentTermInfo: Boolean,
    @field:SerializedName(value = "paymentTerms")
    val paymentTerms: List<PaymentTermDto>? = null
)
