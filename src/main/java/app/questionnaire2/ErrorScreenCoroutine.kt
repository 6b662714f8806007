/*
 * Builds a coroutine body that first marks the view model's data as loaded, then posts a
 * RefreshEvent on the default EventBus.
 */
package app.questionnaire2

import app.questionnaire5.QuestionnaireViewModel
import kotlinx.coroutines.CoroutineScope
import questionnaire.RefreshEvent
import org.greenrobot.eventbus.EventBus

internal fun ErrorScreenCoroutine(viewModel: QuestionnaireViewModel): suspend CoroutineScope.() -> Unit {
    return {
        viewModel.getDataLoadedFlow().value = true
        EventBus.getDefault().post(RefreshEvent())
    }
}
