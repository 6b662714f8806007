package app.list

import kotlin.sequences.Sequence as h_2

/** Holds items and computes how many of them there are */
interface CountedItems<T> {
    /** List items */
    val items: h_2<T>

    /** Total count of the items */
    val count: Int
        get() = items.count()
}
