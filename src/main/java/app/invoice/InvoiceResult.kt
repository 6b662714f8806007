/*
 * Holds one result record: a BigInteger id, a Long timestamp and descriptive strings.
 */
package app.invoice

import java.math.BigInteger

data class InvoiceResult(
    val category: String,
    val eventType: String,
    val id: BigInteger,
    val message: String,
    val timestamp: Long,
    val title: String,
    val triggeredByOrgName: String
)
