/*
 * Turns collapsing a bottom sheet into a plain callback; each call launches a coroutine in the
 * given scope, since collapse suspends.
 */
package app.questionnaire2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.BottomSheetScaffoldState

internal class CollapseBottomSheetAction(
    private val scope: CoroutineScope,
    private val state: BottomSheetScaffoldState,
) : () -> Unit {

    override fun invoke() {
        scope.launch {
            state.bottomSheetState.collapse()
        }
    }
}
