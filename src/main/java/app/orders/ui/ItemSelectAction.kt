/*
 * Callback that reports a tab selection as an OrderAction, then writes the chosen index and title
 * into the shared Compose state holders.
 */
package app.orders.ui

import androidx.compose.runtime.MutableState
import app.order.OrderAction

internal class ItemSelectAction(
    private val onAction: (OrderAction) -> Unit,
    private val index: Int,
    private val title: String,
    private val tabIndex: MutableState<Int>,
    private val tabTitle: MutableState<String>
) :
    () -> Unit {
    override fun invoke() {
        onAction(OrderAction.UpdateSelectedTab(index))
        tabIndex.value = index
        tabTitle.value = title
    }
}
