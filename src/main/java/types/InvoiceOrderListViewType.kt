package types

/**
 * Where an order or invoice list is shown: the plain list, the pinned list, search results, or the
 * pinned list reached after pinning from a detail page.
 */
enum class InvoiceOrderListViewType {
    LIST_VIEW,
    PINNED_VIEW,
    SEARCH_VIEW,
    PINNED_INVOICE_FROM_DETAIL_VIEW,
    PINNED_ORDER_FROM_DETAIL_VIEW
}
