/*
 * Change handler for the date text field that copies typed text into textState and the answer. It
 * then records in hasAnswerRef whether hasAnswer treats the answer as filled.
 */
package questionnaire.ui

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import kotlin.jvm.internal.Ref

internal class OnDateValueChanged(
    private val answer: AnswersItem,
    private val hasAnswerRef: Ref.BooleanRef,
    private val textState: MutableState<String>
) : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        onDateChanged(it)
    }

    private fun onDateChanged(it: TextFieldValue) {
        textState.value = it.text
        answer.answer = textState.value
        // Must follow the answer update, since hasAnswer is given the answer just changed.
        hasAnswerRef.element = hasAnswer(answer)
    }
}
