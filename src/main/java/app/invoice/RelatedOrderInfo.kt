/*
 * Three optional order identifiers, each defaulting to null, so callers may supply any subset.
 */
package app.invoice

data class RelatedOrderInfo(
    val docId: String? = null,
    val orderNumber: String? = null,
    val orderPayloadId: String? = null
)
