/*
 * Turns a no-argument click into a DismissRequested action sent to onAction.
 */
package app.orders.ui

import app.order.OrderAction

class DismissClick(
    private val onAction: (OrderAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onAction(OrderAction.DismissRequested)
    }
}
