/*
 * Pairs a Float unit-price amount with its currency code, with the same shape as SubTotal and
 * TotalAmount.
 */
package order

data class UnitPrice(
    val amount: Float,
    val currencyCode: String
)
