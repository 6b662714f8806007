package app.compose

import kotlin.jvm.internal.Lambda

/**
 * Reads the item at an index and returns null. An out-of-range index throws from the list read.
 */
class ListItemAccessor(private val list: List<*>) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is only read; the result is always null
        list[index]
        return null
    }
}
