/*
 * Binds a line item and its index, so a no-argument click reports both to onItemClick.
 */
package app.invoices.detail

import app.invoice.LineItem

class ItemClickThunk(private val onItemClick: (LineItem, Int) -> Unit, private val item: LineItem, private val index: Int) : () -> Unit {
    override fun invoke() {
        this.onItemClick.invoke(this.item, this.index)
    }
}
