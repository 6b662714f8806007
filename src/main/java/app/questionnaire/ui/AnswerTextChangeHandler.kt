/*
 * Handles each text edit of an answer field. The new text goes into both the UI state and the
 * answer model. When isWhitespaceValid is set, the answer is also registered with
 * RepeatableAnswerManager, together with the current selection bounds.
 */
package app.questionnaire.ui

import app.questionnaire4.RepeatableAnswerManager
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function1
import androidx.compose.ui.text.input.TextFieldValue
import kotlin.jvm.internal.Ref.IntRef

internal class AnswerTextChangeHandler(
    private val textState: MutableState<String>,
    private val answerItem: AnswersItem,
    private val isWhitespaceValid: Boolean,
    private val questionId: String,
    private val selectionEnd: IntRef,
    private val selectionStart: IntRef,
    private val item: ItemsItem
) : Lambda<Unit>(1), Function1<TextFieldValue, Unit> {

    fun handleValueChange(it: TextFieldValue) {
        textState.value = it.text
        answerItem.answer = it.text
        if (isWhitespaceValid) {
            RepeatableAnswerManager.addTextRepeatable(
                answerItem, questionId, selectionEnd.element, selectionStart.element, answerItem.answer,
                item
            )
        }
    }

    override fun invoke(value: TextFieldValue) {
        handleValueChange(value)
    }
}
