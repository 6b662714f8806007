/*
 * Adapts a no-argument click into a NavigationClicked action passed to onAction.
 */
package app.orders.ui

import app.order.OrderAction

class NavigationClick(
    private val onAction: (OrderAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onAction(OrderAction.NavigationClicked)
    }
}
