package app.obbetra.ui

class ListItemAccessor(
    private val list: List<*>
) : (Int) -> Any? {
    // Content type per item: the item is read, but no content type is assigned.
    override fun invoke(i: Int): Any? {
        // An index outside the list still throws here, even though the item is discarded.
        list[i]
        return null
    }
}
