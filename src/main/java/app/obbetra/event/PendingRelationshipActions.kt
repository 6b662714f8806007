package app.obbetra.event

import app.account.AccountType
import app.account.Action
import app.obbetra.ui.ActionEventForwarder
import app.obbetra.ui.ActionsPathEventEmitter
import app.obbetra.ui.BooleanEventForwarder
import app.obbetra.ui.UseAnotherAccountEmitter
import app.obbetra.ui.CancelDunsDialogEmitter
import app.obbetra.ui.DismissRequestEmitter
import app.obbetra.ui.IntEventForwarder
import app.obbetra.ui.UpgradeAccountEmitter
import app.obbetra.ui.SkipEmitter
import app.obbetra.ui.StringEventForwarder
import app.obbetra.ui.SubmitDunsNumberEmitter
import com.sap.ariba.mint.aribasupplier.obbetra.presentation.ObbeTraShipViewModel.ObbeTraShipViewState

/**
 * What the user does on the pending relationship screen. toAction gives the view model action
 * that carries it out.
 */
sealed class PendingRelationshipActions {
    class SelectPlan(val accountType: AccountType) : PendingRelationshipActions()
    class UpdatePlanOption(val show: Boolean) : PendingRelationshipActions()
    class AcceptRequest(val viewState: ObbeTraShipViewState) : PendingRelationshipActions()
    class DismissRequest(val viewState: ObbeTraShipViewState) : PendingRelationshipActions()
    class SelectRelationship(val index: Int) : PendingRelationshipActions()
    class DunsNumberChanged(val dunsNumber: String) : PendingRelationshipActions()
    class ConfirmUpgrade(val fromDuns: Boolean) : PendingRelationshipActions()
    object UpgradeAccount : PendingRelationshipActions()
    object Skip : PendingRelationshipActions()
    object UseAnotherAccount : PendingRelationshipActions()
    object SubmitDunsNumber : PendingRelationshipActions()
    object CancelDunsDialog : PendingRelationshipActions()

    fun toAction(): Action = when (this) {
        is SelectPlan -> emitted { ActionEventForwarder(it)(accountType) }
        is UpdatePlanOption -> emitted { BooleanEventForwarder(it)(show) }
        // Fetches what accepting the selected request needs (upgrade, DUNS number): "type-pin/actions".
        is AcceptRequest -> emitted { ActionsPathEventEmitter(viewState, it)() }
        // Declines the selected request: "type-pin".
        is DismissRequest -> emitted { DismissRequestEmitter(viewState, it)() }
        is SelectRelationship -> emitted { IntEventForwarder(it)(index) }
        is DunsNumberChanged -> emitted { StringEventForwarder(it)(dunsNumber) }
        is ConfirmUpgrade -> Action.FromDuns(fromDuns)
        // Opens the pricing document.
        UpgradeAccount -> emitted { UpgradeAccountEmitter(it)() }
        // Goes on to the dashboard.
        Skip -> emitted { SkipEmitter(it)() }
        // Back to sign-in.
        UseAnotherAccount -> emitted { UseAnotherAccountEmitter(it)() }
        SubmitDunsNumber -> emitted { SubmitDunsNumberEmitter(it)() }
        CancelDunsDialog -> emitted { CancelDunsDialogEmitter(it)() }
    }

    /** The action an event emitter of the screen hands on. */
    private fun emitted(emit: ((Action) -> Unit) -> Unit): Action {
        var action: Action = Action.UpgradeAccountClicked
        emit { action = it }
        return action
    }
}
