/*
 * Supplies per-position strings: an item's title and the setPinVisible result.
 */
package app.notify.listeners

interface ItemLabelProvider {
    fun getItemTitle(
        position: Int
    ): String
    fun setPinVisible(
        position: Int
    ): String

}
