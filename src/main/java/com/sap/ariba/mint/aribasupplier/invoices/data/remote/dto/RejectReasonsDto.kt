/*
 * Holds one rejection reason as a message plus an integer message code.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

data class RejectReasonsDto(
    val message: String,
    val messageCode: Int
)
