package app.login

import app.login.events.PendingAction
import com.sap.ariba.mint.aribasupplier.login.presentation.ui.commoditiesFlow.CommoditiesViewModel

/**
 * This class is used to handle the event of Commodities Screen.
 * @property viewModel is the lazily created [CommoditiesViewModel] to be provided.
 *
 * @see PendingAction
 * @see CommoditiesViewModel
 */
internal class CommoditiesEventHandler(private val viewModel: Lazy<CommoditiesViewModel>) :
    Function1<PendingAction, Unit> {

    /**
     * Reading value creates the ViewModel on the first action, and every action is passed through
     * unchanged.
     */
    override fun invoke(action: PendingAction) {
        viewModel.value.handleEvent(action)
    }
}
