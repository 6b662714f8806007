/*
 * Holds two Boolean flags, one for line credit memos and one for line debit memos.
 */
package app.invoice

data class InvoiceActions(
    val showLineCreditMemo: Boolean,
    val showLineDebitMemo: Boolean
)
