/*
 * Callback contract reporting an item action with its selection state, or a detail request.
 */
package app.notify.listeners

interface ItemActionListener {

    fun onItemAction(itemId: String, title: String, isSelected: Boolean)
    fun onItemDetail(
        focusOn: String,
        isMaskNotifications: String,
        overCose: String,
        focusMask: String
    )

}
