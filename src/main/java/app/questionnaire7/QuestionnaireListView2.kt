package app.questionnaire7

import android.content.Context
import app.questionnaire.callbacks.ViewCallbacks
import app.questionnaire6.QuestionnaireListFragment
import app.status.OpenState

/** The Open tab's list: the open questionnaires (eventState "Open"), whose rows open for answering. */
class QuestionnaireListView2(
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
}
