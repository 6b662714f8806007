/*
 * A zero-argument callback that, each time it is called, starts a scroll job in coroutineScope and
 * passes nextIndex on as the coroutine's position.
 */
package app.questionnaire2

import androidx.compose.material.BottomSheetScaffoldState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.questionnaire5.QuestionnaireViewModel

/* Launches ScrollToNextCoroutine in the given scope */
internal class ScrollToNextLauncher(private val coroutineScope: CoroutineScope,
                           private val viewModel: QuestionnaireViewModel?,
                           private val nextIndex: Int?,
                           private val listState: BottomSheetScaffoldState?): () -> Unit  {
    /**
     * The Job returned by launch is not kept, so only cancelling coroutineScope can stop a running
     * scroll.
     */
    override fun invoke() {
        coroutineScope.launch(block = ScrollToNextCoroutine(viewModel, nextIndex, listState))
    }

}
