/*
 * Event pairing a non-null list view type with an integer position.
 */
package crm.state

import types.InvoiceOrderListViewType

class ViewTypePositionEvent(val orderInvoiceListViewTypes: InvoiceOrderListViewType, val pos: Int)
