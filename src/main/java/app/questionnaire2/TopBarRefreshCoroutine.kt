/*
 * Toggles the bottom sheet and keeps view-model flows in step with it. If data is loaded and the
 * sheet is collapsed, it schedules showRetryState after 500 ms, sets font scale 0.3, expands the
 * sheet and clears the dirty flag. Otherwise it resets the error index, footer and font scale to
 * 1.0, collapses the sheet and sets dirty to true. expand and collapse suspend while the sheet
 * animates, so the dirty write waits for them.
 */
package app.questionnaire2

import android.os.Handler
import android.util.Log
import java.util.concurrent.CancellationException
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponseWrapper.Resource
import androidx.compose.runtime.State
import java.util.LinkedHashMap
import androidx.compose.material.BottomSheetScaffoldState

/**
 * Every Exception is caught and logged, including a null readItemsState() hitting !!; cancellation is rethrown.
 */
internal suspend fun TopBarRefreshCoroutine(
    scope: BottomSheetScaffoldState,
    viewModel: QuestionnaireViewModel,
    items: State<Resource<LinkedHashMap<Int, ItemsItem>>>
) {
    try {
        // Needs both loaded data and scope.bottomSheetState.isCollapsed. Null data always takes the reset branch.
        if (items.readItemsState()!!.data != null && scope.bottomSheetState.isCollapsed) {
            // Handler() binds to the calling thread's looper, so it needs a looper thread. The
            // posted call still fires after 500 ms even if the coroutine is cancelled meanwhile.
            Handler().postDelayed(
                { showRetryState(viewModel) },
                500L
            )
            viewModel.getFontScaleFlow().value = 0.3f
            scope.bottomSheetState.expand()
            viewModel.getDirtyFlow().value = false
        } else {
            with(viewModel) {
                getErrorIndexLiveData().value = 0
                getFooterVisibleFlow().value = false
                getFontScaleFlow().value = 1.0f
            }
            scope.bottomSheetState.collapse()

            viewModel.getDirtyFlow().value = true
        }
    } catch (e: Exception) {
        // Rethrown so cancellation of the calling coroutine propagates instead of being logged as
        // a failure.
        if (e is CancellationException) throw e
        Log.e("TopBarRefreshCoroutine", "Bottom sheet refresh failed", e)
    }
}

/**
 * Runs on the Handler's looper after the delay, setting the footer visible before refreshAnswers
 * is called.
 */
private fun showRetryState(viewModel: QuestionnaireViewModel) {
    with(viewModel) {
        getFooterVisibleFlow().value = true
        refreshAnswers()
    }
}
