/*
 * Builds an ApiRequest path from the selected item's type and pin, in the form type-pin/actions.
 */
package app.obbetra.ui

import app.account.Action
import com.sap.ariba.mint.aribasupplier.obbetra.presentation.ObbeTraShipViewModel

internal class ActionsPathEventEmitter(
    private val state: ObbeTraShipViewModel.ObbeTraShipViewState,
    private val callback: (Action) -> Unit
) : () -> Unit {
    override fun invoke() {
        // With no selected item, both parts print as null, giving null-null/actions.
        callback(Action.ApiRequest(state.selectedItem?.type.toString() + "-" + state.selectedItem?.pin + "/actions"))
    }
}
