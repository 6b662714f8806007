/*
 * Event pairing an optional list view type with a pin flag and a selected position.
 */
package crm.state

import types.InvoiceOrderListViewType

class OrderInvoiceListPinEvent(
    val orderInvoiceListViewTypes: InvoiceOrderListViewType?,
    val isShouldPin: Boolean,
    val pinnedSelectedPosition: Int
)
