package app.invoices.detail

import app.action.DetailAction

class OpenWebVersionClick(private val onAction: (DetailAction) -> Unit) : () -> Unit {
    override fun invoke() {
        // Each click sends DetailAction.OpenWebVersionClicked; no state is kept between calls.
        this.onAction.invoke(DetailAction.OpenWebVersionClicked)
    }
}
