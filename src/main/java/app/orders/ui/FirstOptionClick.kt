/*
 * Adapts a no-argument click callback into sending FirstOptionClicked to onAction.
 */
package app.orders.ui

import app.order.OrderAction

class FirstOptionClick(
    private val onAction: (OrderAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onAction(OrderAction.FirstOptionClicked)
    }
}
