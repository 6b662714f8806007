/*
 * Scrolls the view model's pagination list to a computed item, collapses the bottom sheet, and
 * then reports completion. If anything fails, it still clears the pending flag, sets progress to 1
 * and marks the scroll complete.
 */
package app.questionnaire2

import androidx.compose.material.BottomSheetScaffoldState

import app.logging.Logger
import app.questionnaire5.QuestionnaireViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

internal class ScrollToPositionCoroutine(
    private val viewModel: QuestionnaireViewModel?,
    private val position: Int?,
    private val listState: BottomSheetScaffoldState?
) :
    suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        try {
            viewModel!!.prepareScroll()
            // The list index is position plus 2; for example, position 0 scrolls to item 2 at
            // offset 0. A null position throws into the catch.
            viewModel.getPaginationState().scrollToItem(position!! + 2, 0)
            viewModel.getScrollPendingState().value = false
            viewModel.setProgress(1f)
            listState!!.bottomSheetState.collapse()
            viewModel.setScrollCompleted(true)
        } catch(ex:java.lang.Exception) {
            viewModel?.getScrollPendingState()?.value = false
            viewModel?.setProgress(1f)
            viewModel?.setScrollCompleted(true)
            if (ex is CancellationException) throw ex
            ex.printStackTrace()
            Logger.getInstance()
                .logError(screenName, "Scroll - Exception ********************* $ex")
        }
    }
}
