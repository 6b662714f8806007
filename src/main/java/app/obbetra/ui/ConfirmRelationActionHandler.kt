/*
 * When an upgrade is needed, this opens a local dialog and emits nothing. Otherwise it sends
 * FromDuns(false).
 */
package app.obbetra.ui

import androidx.compose.runtime.MutableState
import app.account.Action
import com.sap.ariba.mint.aribasupplier.obbetra.presentation.ObbeTraShipViewModel

internal class ConfirmRelationActionHandler(
    private val state: ObbeTraShipViewModel.ObbeTraShipViewState,
    private val showDialog: MutableState<Boolean>,
    private val callback: (Action) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (state.isUpgradeNeeded)
            // Writing this Compose state recomposes whatever reads showDialog, which shows the
            // dialog.
            showDialog.value = true
        else
            callback(Action.FromDuns(false))
    }
}
