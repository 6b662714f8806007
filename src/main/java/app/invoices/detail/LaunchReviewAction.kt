package app.invoices.detail

import app.action.DetailAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState

class LaunchReviewAction(private val scope: CoroutineScope, private val onAction: (DetailAction) -> Unit, private val state: ModalBottomSheetState) : () -> Unit {
    override fun invoke() {
        // This returns at once; ShowBottomSheet and hide() run later inside scope, not in the caller.
        this.scope.launch {
            ReviewCoroutine(this@LaunchReviewAction.onAction, this@LaunchReviewAction.state).run()
        }
    }
}
