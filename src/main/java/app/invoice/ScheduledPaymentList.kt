/*
 * Wraps a nullable list of ScheduledPaymentResult that defaults to null, so a missing list is
 * distinct from an empty one.
 */
package app.invoice

data class ScheduledPaymentList(
    val resultList: List<ScheduledPaymentResult>? = null
)
