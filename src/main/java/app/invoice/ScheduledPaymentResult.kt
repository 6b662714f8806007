/*
 * Groups one scheduled payment's amounts, method, identifiers and status with two dates held as
 * Long values; every field is required.
 */
package app.invoice

data class ScheduledPaymentResult(
    val amountDue: AmountDue,
    val discountType: DiscountType,
    val method: Method,
    val originalAmount: OriginalAmount,
    val paymentDocId: String,
    val paymentProposalId: String,
    val plannedPaymentDate: Long,
    val receivedDate: Long,
    val status: Status
)
