/*
 * Forwards every OrderAction it receives to the wrapped target callback, unchanged.
 */
package app.orders.ui

import app.order.OrderAction

class ActionForwarder(
    private val target: (OrderAction) -> Unit
) : (OrderAction) -> Unit {
    override fun invoke(it: OrderAction) {
        target(it)
    }
}
