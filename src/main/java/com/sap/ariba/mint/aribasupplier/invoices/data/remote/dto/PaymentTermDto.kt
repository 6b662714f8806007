/*
 * Holds one payment term as a pair of label and value strings.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

data class PaymentTermDto(
    val label: String,
    val value: String
)
