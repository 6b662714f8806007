/*
 * A zero-argument callback that forwards OrderAction.DetailEventC to the given onAction handler.
 */
package app.orders.ui

import app.order.OrderAction

internal class DetailActionC(
    private val onAction: (OrderAction) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onAction(OrderAction.DetailEventC)
    }
}
