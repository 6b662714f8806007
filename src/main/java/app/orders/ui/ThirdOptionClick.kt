/*
 * Adapts a no-argument click into a ThirdOptionClicked action passed to onAction.
 */
package app.orders.ui

import app.order.OrderAction

class ThirdOptionClick(
    private val onAction: (OrderAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onAction(OrderAction.ThirdOptionClicked)
    }
}
