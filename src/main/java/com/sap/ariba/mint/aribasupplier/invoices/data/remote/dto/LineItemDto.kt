/*
 * Holds one invoice line item's fields; amounts use nested DTOs.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

/**
 * Only the two hide flags are nullable, and both default to null.
 */
data class LineItemDto(
	val desc: String,
	val docId: String,
	val hideAmount: Boolean? = null,
	val hideUnitPrice: Boolean? = null,
	val lineItemNumber: String,
	val lineRef: String,
	val partNumber: String,
	val quantity: String,
	val subtotalAmount: SubtotalAmountDto,
	val type: String,
	val unitOfMeasure: String,
	val unitPrice: UnitPriceDto
)
