package app.invoices.detail

import app.action.DetailAction

class RejectClickAction(private val onAction: (DetailAction) -> Unit) : () -> Unit {
    override fun invoke() {
        // Each click sends DetailAction.RejectReasonsClicked; the action holds no other state.
        this.onAction.invoke(DetailAction.RejectReasonsClicked)
    }
}
