/*
 * Wraps a list of ResultDto entries forming an invoice timeline.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

data class InvoiceTimeLineDto(
	val results: List<ResultDto>
)
