/*
 * Single callback that reports an item's new selection state by id.
 */
package app.notify.listeners

interface StatusListener {
    fun onStatusChanged(itemId: String, isSelected: Boolean)
}
