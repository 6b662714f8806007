/*
 * On dismiss, sends a Relationship action keyed by the selected item's type and pin, joined by a
 * hyphen.
 */
package app.obbetra.ui

import app.account.Action
import com.sap.ariba.mint.aribasupplier.obbetra.presentation.ObbeTraShipViewModel

internal class DismissRequestEmitter(
    private val state: ObbeTraShipViewModel.ObbeTraShipViewState,
    private val callback: (Action) -> Unit
) : () -> Unit {
    override fun invoke() {
        // With no selection, the key becomes null-null.
        callback(Action.Relationship( state.selectedItem?.type.toString() + "-" + state.selectedItem?.pin))
    }
}
