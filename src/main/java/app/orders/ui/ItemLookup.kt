package app.orders.ui

import order.LineItem

// Content type for a line item position; always null.
class ItemLookup(
    private val items: List<LineItem>
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? {
        // This throws for an index outside items. The element value itself is discarded.
        items[index]
        return null
    }
}
