package app.orders.ui

import order.EventResult

// Content type for an event position; always null.
class DividerItemLookup(
    private val items: List<EventResult>
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? {
        // This throws for an index outside items. The element value itself is discarded.
        items[index]
        return null
    }
}
