/*
 * Acts as a click callback that reports a tab choice through onAction and mirrors it into the
 * caller's Compose state.
 */
package app.invoices.detail

import androidx.compose.runtime.MutableState
import app.action.DetailAction

internal class ItemSelectAction(
        val onAction: (DetailAction) -> Unit,
        val index: Int,
        val title: String,
        val selectedTab: MutableState<Int>,
        val selectedTitle: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        onAction(DetailAction.UpdateSelectedTab(index))
        // Index and title are set together so selectedTab and selectedTitle describe the same tab.
        selectedTab.value = index
        selectedTitle.value = title
    }
}
