package app.invoice

/**
 * The timeline events of one invoice, in the order the server sent them.
 */
data class InvoiceTimeLine(
    val results: List<InvoiceResult>
)
