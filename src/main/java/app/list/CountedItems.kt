package app.list

import kotlin.sequences.Sequence

/** Holds items and computes how many of them there are */
interface CountedItems<T> {
    /** List items */
    val items: Sequence<T>

    /** Total count of the items */
    val count: Int
        get() = items.count()
}
