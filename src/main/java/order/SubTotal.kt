/*
 * Pairs a Float subtotal amount with its currency code as an immutable value.
 */
package order

data class SubTotal(
    val amount: Float,
    val currencyCode: String
)
