package app.invoice

/**
 * resultList defaults to null, so a missing list differs from an empty one.
 */
data class ScheduledPayment(
    val resultList: List<ScheduledPaymentResult>? = null
)
