package app.invoices.detail

import app.action.DetailAction

class QuaternaryActionClick(private val onAction: (DetailAction) -> Unit) : () -> Unit {
    override fun invoke() {
        // Each click sends DetailAction.Close; no state is kept between calls.
        this.onAction.invoke(DetailAction.Close)
    }
}
