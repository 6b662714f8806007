package app.invoices.detail

import app.action.DetailAction

class ViewPdfClick(private val onAction: (DetailAction) -> Unit) : () -> Unit {
    override fun invoke() {
        // Each click sends DetailAction.ViewPdfClicked; no state is kept between calls.
        this.onAction.invoke(DetailAction.ViewPdfClicked)
    }
}
