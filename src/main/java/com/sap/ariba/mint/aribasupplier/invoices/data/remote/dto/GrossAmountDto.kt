/*
 * Pairs an invoice's gross amount value with its currency code.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

data class GrossAmountDto(
	val amount: Double,
	val currencyCode: String
)
