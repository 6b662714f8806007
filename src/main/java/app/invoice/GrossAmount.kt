/*
 * Holds a Double amount with its currency code; copy() can replace either one.
 */
package app.invoice

data class GrossAmount(
    val amount: Double,
    val currencyCode: String
)
