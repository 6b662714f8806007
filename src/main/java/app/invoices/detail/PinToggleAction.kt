/*
 * On click, sends PinUnpin with the opposite of the pinned flag as read at that moment, so a
 * pinned invoice sends false.
 */
package app.invoices.detail

import app.action.DetailAction
import com.sap.ariba.mint.aribasupplier.invoices.presentation.viewmodel.InvoicesViewModel

class PinToggleAction(private val onAction: (DetailAction) -> Unit, private val viewState: InvoicesViewModel.InvoiceDetailViewState) : () -> Unit {
    override fun invoke() {
        this.onAction.invoke(DetailAction.PinUnpin(!this.viewState.isPinned))
    }
}
