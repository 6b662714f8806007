/*
 * Holds two boolean flags named for line credit and debit memos.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

data class InvoiceActionsDto(
	val showLineCreditMemo: Boolean,
	val showLineDebitMemo: Boolean
)
