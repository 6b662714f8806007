/*
 * A zero-argument callback that forwards OrderAction.DetailEventA to the given onAction handler.
 */
package app.orders.ui

import app.order.OrderAction

internal class DetailActionA(
    private val onAction: (OrderAction) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onAction(OrderAction.DetailEventA)
    }
}
