/*
 * Renders one lazy-list row. The item at index i is cast to InvitationResult and shown as selected
 * when i equals selectedIndex. Its callback feeds both onSelect and onAction.
 */
package app.obbetra.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.obbetra.model.InvitationResult

class LazyItemsIndexedContent(
    private val list: List<*>,
    private val onSelect: (Int) -> Unit,
    private val onAction: (Int) -> Unit,
    private val extra: Int,
    private val selectedIndex: MutableState<Int>
) {
    @Composable operator fun invoke(scope: LazyItemScope, i: Int) {
        with(scope) {
            val invitation = (list[i] as InvitationResult)
            val selected = selectedIndex.value == i
            // Keyed on both callbacks, so the same fan-out survives recomposition until either
            // callback changes.
            val onIndexAction = remember(onSelect, onAction) { IntCallbackFanOut(onSelect, onAction) }
            RelationShipListItem(i, selected, invitation, onIndexAction)
        }
    }
}
