package app.questionnaire2

import android.os.Handler
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponseWrapper.Resource
import f1.f3_2
import java.util.LinkedHashMap
import z0.j_2

/**
 * Every Exception is caught and ignored, including a null readItemsState() hitting !!.
 */
internal suspend fun TopBarRefreshCoroutine(
    scope: j_2,
    viewModel: QuestionnaireViewModel,
    items: f3_2<Resource<LinkedHashMap<Int, ItemsItem>>>
) {
    try {
        // Needs both loaded data and scope.a().h(). Null data always takes the reset branch.
        if (items.readItemsState()!!.data != null && scope.a().h()) {
            // Handler() posts to this thread's Looper. showRetryState runs 500 ms later, after
            // fontScale and isDirty are already set.
            Handler().postDelayed(
                { showRetryState(viewModel) },
                500L
            )
            viewModel.fontScale = 0.3f
            scope.a().d()
            viewModel.isDirty = false
        } else {
            with(viewModel) {
                currentErrorIndex.o(0)
                isFooterVisibleFlow.value = false
                fontScale = 1.0f
            }
            scope.a().c()

            viewModel.isDirty = true
        }
    } catch (e: Exception) {
    }
}

private fun showRetryState(viewModel: QuestionnaireViewModel) {
    with(viewModel) {
        isFooterVisibleFlow.value = true
        refreshAnswers()
    }
}
