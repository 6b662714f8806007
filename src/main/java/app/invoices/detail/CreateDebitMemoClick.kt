package app.invoices.detail

import app.action.DetailAction

class CreateDebitMemoClick(private val onAction: (DetailAction) -> Unit) : () -> Unit {
    override fun invoke() {
        // Each click sends DetailAction.CreateDebitMemoClicked; no state is kept between calls.
        this.onAction.invoke(DetailAction.CreateDebitMemoClicked)
    }
}
