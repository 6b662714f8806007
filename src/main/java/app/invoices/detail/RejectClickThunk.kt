package app.invoices.detail

import app.action.DetailAction

class RejectClickThunk(private val onAction: (DetailAction) -> Unit) : () -> Unit {
    override fun invoke() {
        // Each click sends DetailAction.RejectReasonsClicked; the thunk holds no other state.
        this.onAction.invoke(DetailAction.RejectReasonsClicked)
    }
}
