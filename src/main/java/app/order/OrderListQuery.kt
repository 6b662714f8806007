package app.order

/**
 * Parameters of an order list query
 */
class OrderListQuery(
    val key: String?,
    private val customerId: Int,
    private val isPinned: Boolean,
    private val filterFlow: Boolean,
    private val page: String?
)
