package app.invoices.detail

import app.action.DetailAction
import androidx.compose.material.ModalBottomSheetState

class ReviewCoroutine(private val onAction: (DetailAction) -> Unit, private val state: ModalBottomSheetState) {
    suspend fun run() {
        // Submit always reaches onAction before hide() runs.
        this.onAction.invoke(DetailAction.Submit)
        this.state.hide()
    }
}
