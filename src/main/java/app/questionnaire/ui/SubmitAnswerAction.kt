/*
 * On every focus event of the answer field, whether focus is gained or lost, this pushes the
 * item's current answer text to QuestionnaireHolder.updateAnswer along with the response's answer
 * list.
 */
package app.questionnaire.ui

import app.questionnaire4.QuestionnaireHolder
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.focus.FocusState

internal class SubmitAnswerAction(
    private val itemState: ItemsItem,
    private val answerState: MutableState<String>,
    private val responseState: Response
) : Lambda<Unit>(1), Function1<FocusState, Unit> {

    fun submitAnswer(it: FocusState) {
        // itemId must be non-null and responseState.answers must be a non-null List, or the call
        // throws before updateAnswer runs.
        QuestionnaireHolder.updateAnswer(
            itemState.itemId!!,
            answerState.value,
            responseState.answers as List<AnswersItem>, null, false
        )
    }

    override fun invoke(focusState: FocusState) {
        submitAnswer(focusState)
    }
}
