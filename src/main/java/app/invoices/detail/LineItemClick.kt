/*
 * Turns a line item tap into a LineItemDetailRequested action carrying the item and its index.
 */
package app.invoices.detail

import app.action.DetailAction
import app.invoice.LineItem

internal class LineItemClick(
    private val onAction: (DetailAction) -> Unit
) : (LineItem, Int) -> Unit {
    override fun invoke(lineItem: LineItem, index: Int) {
        onAction.invoke(DetailAction.LineItemDetailRequested(lineItem, index))
    }
}
