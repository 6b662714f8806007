/*
 * LaunchReviewAction runs this inside a launched coroutine. It reports ShowBottomSheet through the
 * callback, then suspends while the modal sheet hides.
 */
package app.invoices.detail

import app.action.DetailAction
import androidx.compose.material.ModalBottomSheetState

class ReviewCoroutine(private val onAction: (DetailAction) -> Unit, private val state: ModalBottomSheetState) {
    suspend fun run() {
        // ShowBottomSheet always reaches onAction before hide() runs.
        this.onAction.invoke(DetailAction.ShowBottomSheet)
        this.state.hide()
    }
}
