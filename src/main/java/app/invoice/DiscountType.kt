/*
 * Holds a text and value string pair, compared by both fields.
 */
package app.invoice

data class DiscountType(
    val text: String,
    val value: String
)
