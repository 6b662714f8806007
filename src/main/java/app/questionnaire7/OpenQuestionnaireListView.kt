package app.questionnaire7

import android.content.Context
import app.questionnaire.callbacks.ViewCallbacks
import app.questionnaire6.QuestionnaireListFragment
import app.status.OpenState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import questionnaire.QuestionnaireFilterSnapshot

/** The Open tab's list: the open questionnaires (eventState "Open"), whose rows open for answering. */
class OpenQuestionnaireListView(
    ctx: Context,
    mListener: ViewCallbacks,
    sortOrder: String,
    questionnaireType: String?,
    questionnaireStatus: String?,
    isPinned: Boolean,
    tilesFlow: Boolean,
    questionnaireLFragment: QuestionnaireListFragment?,
    wListPosition: Int,
    fFlow: Boolean
) : QuestionnaireListView(
    ctx, mListener, sortOrder, questionnaireType, questionnaireStatus, isPinned, tilesFlow,
    questionnaireLFragment, wListPosition, fFlow
) {
    override val openState: OpenState get() = OpenState.OPEN

    /** The Open tab's filter state, posted when the tab is shown: the list loads again with it. */
    @Subscribe
    fun onEvent(mEvent: QuestionnaireFilterSnapshot) {
        applyFilter(mEvent.tileFlow, mEvent.lastDate, mEvent.qStatus, mEvent.filterType, mEvent.filterStatus,
            mEvent.filterPinned, mEvent.filterFlow!!, mEvent.currentPagerTab)
        EventBus.getDefault().cancelEventDelivery(mEvent)
    }
}
