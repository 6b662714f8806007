package app.invoices.detail

import app.action.DetailAction
import androidx.compose.material.ModalBottomSheetState as u1_2

class ReviewCoroutine(private val onAction: (DetailAction) -> Unit, private val state: u1_2) {
    suspend fun run() {
        // Submit always reaches onAction before hide() runs.
        this.onAction.invoke(DetailAction.Submit)
        this.state.hide()
    }
}
