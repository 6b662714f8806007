/*
 * Holds a net money amount with its currency code.
 */
package app.invoice

/**
 * Double amounts are binary approximations.
 */
data class NetAmount(
    val amount: Double,
    val currencyCode: String
)
