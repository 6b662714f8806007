package app.invoices.detail

class ItemListAccessor(private val items: List<Any>) : (Int) -> Any? {
    // Reads the item at the index; the content type itself is always null.
    override fun invoke(index: Int): Any? {
        // An out-of-range index throws here, before null is returned.
        items[index]
        return null
    }
}
