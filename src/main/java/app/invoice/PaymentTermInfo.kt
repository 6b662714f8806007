/*
 * Pairs a display flag with a payment term list that may be null.
 */
package app.invoice

data class PaymentTermInfo(
    val displayPaymentTermInfo: Boolean,
    val paymentTerms: List<PaymentTerm>?
)
