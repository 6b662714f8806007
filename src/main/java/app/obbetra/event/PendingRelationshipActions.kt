package app.obbetra.event

import app.account.AccountType
import app.account.Action
import app.obbetra.ui.ActionsPathEventEmitter
import app.obbetra.ui.IdPairEventEmitter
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
        is SelectPlan -> Action.AccountTypeSelected(accountType)
        is UpdatePlanOption -> Action.ShowToggle(show)
        // Fetches what accepting the selected request needs (upgrade, DUNS number): "type-pin/actions".
        is AcceptRequest -> emitted { ActionsPathEventEmitter(viewState, it) }
        // Declines the selected request: "type-pin".
        is DismissRequest -> emitted { IdPairEventEmitter(viewState, it) }
        is SelectRelationship -> Action.ItemSelected(index)
        is DunsNumberChanged -> Action.DunsNumber(dunsNumber)
        is ConfirmUpgrade -> Action.FromDuns(fromDuns)
        // Opens the pricing document.
        UpgradeAccount -> Action.Empty
        // Goes on to the dashboard.
        Skip -> Action.Loading
        // Back to sign-in.
        UseAnotherAccount -> Action.Cancel
        SubmitDunsNumber -> Action.FromDuns(true)
        CancelDunsDialog -> Action.ShowDuns(false)
    }

    /** The action an event emitter of the screen hands on. */
    private fun emitted(emitter: ((Action) -> Unit) -> () -> Unit): Action {
        var action: Action = Action.Empty
        emitter { action = it }()
        return action
    }
}
