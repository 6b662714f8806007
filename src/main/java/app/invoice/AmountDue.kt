/*
 * Pairs a non-null amount, stored as a Double, with its currency code.
 */
package app.invoice

data class AmountDue(
    val amount: Double,
    val currencyCode: String
)
