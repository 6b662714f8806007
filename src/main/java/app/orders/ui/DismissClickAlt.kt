/*
 * Each invocation sends DismissRequested to the wrapped onAction callback, nothing more.
 */
package app.orders.ui

import app.order.OrderAction

class DismissClickAlt(
    private val onAction: (OrderAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onAction(OrderAction.DismissRequested)
    }
}
