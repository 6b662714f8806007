/*
 * Handles a picklist choice by putting the chosen string into the state and writing it back to the
 * questionnaire data. Non-repeatable items are stored through QuestionnaireHolder.updateAnswer, by
 * itemId, against the response's answers list. Repeatable items go to
 * RepeatableAnswerManager.updateRepeatable, addressed by repeatableKey, repeatableIndex and
 * answerIndex.
 */
package app.questionnaire.ui

import androidx.compose.runtime.MutableState
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire4.RepeatableAnswerManager
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response

/**
 * lambda wrapper that updates [state] when a dropdown/list option is chosen
 * and stores the value as the item's answer.
 */
internal class PickListSelectionHandler(
    private val state: MutableState<String>,
    private val repeatable: Boolean,
    private val item: ItemsItem,
    private val response: Response,
    private val answer: AnswersItem,
    private val repeatableKey: String,
    private val repeatableIndex: Int,
    private val answerIndex: Int
) : (String) -> Unit {

    override fun invoke(selectedAnswer: String) {
        // The state is set first, so both writes below store state.value, which then equals
        // selectedAnswer.
        state.value = selectedAnswer
        if (!repeatable) {
            // itemId!! throws if the item has no id, and the changed date is left as it was.
            QuestionnaireHolder.updateAnswer(
                item.itemId!!,
                state.value,
                response.answers as List<AnswersItem>,
                itemCommentsMap = null,
                updateChangedDate = false
            )
        }
        if (repeatable) {
            RepeatableAnswerManager.updateRepeatable(answer, repeatableKey, repeatableIndex, answerIndex, state.value, item)
        }
    }
}
