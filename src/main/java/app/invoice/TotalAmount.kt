/*
 * Holds a Float amount with its currency code, compared field by field.
 */
package app.invoice

data class TotalAmount(
    val amount: Float,
    val currencyCode: String
)
