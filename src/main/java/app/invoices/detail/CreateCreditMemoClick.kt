package app.invoices.detail

import app.action.DetailAction

class CreateCreditMemoClick(private val onAction: (DetailAction) -> Unit) : () -> Unit {
    override fun invoke() {
        // Each click sends DetailAction.CreateCreditMemoClicked; no state is kept between calls.
        this.onAction.invoke(DetailAction.CreateCreditMemoClicked)
    }
}
