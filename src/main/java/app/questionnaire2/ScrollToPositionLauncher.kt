/*
 * A zero-argument callback, suitable as a click or event handler, that starts a scroll-to-position
 * job in coroutineScope each time it is invoked.
 */
package app.questionnaire2

import androidx.compose.material.BottomSheetScaffoldState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.questionnaire5.QuestionnaireViewModel

/* Launches ScrollToPositionCoroutine in the given scope */
internal class ScrollToPositionLauncher(private val coroutineScope: CoroutineScope,
                               private val viewModel: QuestionnaireViewModel?,
                               private val position: Int?,
                               private val listState: BottomSheetScaffoldState?) : () -> Unit {
    /**
     * This returns at once and does not keep the launched Job, so each call starts an independent
     * scroll that only cancelling coroutineScope can stop.
     */
    override operator fun invoke() {
        coroutineScope.launch(block = ScrollToPositionCoroutine(viewModel, position, listState))
        return
    }

}
