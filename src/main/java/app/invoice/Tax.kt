/*
 * Holds a Double amount with its currency code, compared field by field.
 */
package app.invoice

data class Tax(
    val amount: Double,
    val currencyCode: String
)
