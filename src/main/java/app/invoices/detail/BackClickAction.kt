package app.invoices.detail

import app.action.DetailAction

class BackClickAction(private val onAction: (DetailAction) -> Unit) : () -> Unit {
    override fun invoke() {
        // The back click is sent through the shared callback as DetailAction.BackClicked.
        this.onAction.invoke(DetailAction.BackClicked)
    }
}
