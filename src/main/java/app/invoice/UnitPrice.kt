/*
 * Holds a Float amount with its currency code, compared field by field.
 */
package app.invoice

data class UnitPrice(
    val amount: Float,
    val currencyCode: String
)
