/*
 * Adapts a two-argument item click into a LineItemDetailRequested action that carries the clicked
 * line item and its index, unchanged.
 */
package app.orders.ui

import app.order.OrderAction
import order.LineItem

class ItemClickHandler(
    private val onAction: (OrderAction) -> Unit
) : Function2<LineItem, Int, Unit> {
    override operator fun invoke(item: LineItem, index: Int) {
        onAction(
            OrderAction.LineItemDetailRequested(
                lineItem = item,
                index = index
            )
        )
    }
}
