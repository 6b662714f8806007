/*
 * Holds a Float amount with its currency code, compared field by field.
 */
package app.invoice

data class SubtotalAmount(
    val amount: Float,
    val currencyCode: String
)
