/*
 * Eleven boolean flags for order actions and views; none has a default, so every one must be
 * passed.
 */
package order

data class ConfirmOrder(
    val confirmEntireOrder: Boolean,
    val confirmUpdateLineItems: Boolean,
    val hideOrder: Boolean,
    val invoice: Boolean,
    val rejectEntireOrder: Boolean,
    val resendPurchaseOrder: Boolean,
    val serviceSheet: Boolean,
    val shipNotice: Boolean,
    val showCreateInvoice: Boolean,
    val showCreditMemo: Boolean,
    val showOrder: Boolean
)
