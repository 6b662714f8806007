/*
 * Holds an original money amount and its currency.
 */
package app.invoice

/**
 * Equality compares amount and currencyCode together.
 */
data class OriginalAmount(
    val amount: Double,
    val currencyCode: String
)
