/*
 * Each invocation sends MainActionClicked to the wrapped onAction callback, with no other effect.
 */
package app.orders.ui

import app.order.OrderAction

class MainActionClick(
    private val onAction: (OrderAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onAction(OrderAction.MainActionClicked)
    }
}
