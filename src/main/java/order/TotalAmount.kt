/*
 * Pairs a Float amount with its currency code and serves as an Order's totalAmount.
 */
package order

data class TotalAmount(
    val amount: Float,
    val currencyCode: String
)
