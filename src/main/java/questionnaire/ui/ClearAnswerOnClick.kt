/*
 * Click handler that empties the shared text state, then copies that empty value into the answer
 * model.
 */
package questionnaire.ui

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class ClearAnswerOnClick(
    private val answer: AnswersItem,
    private val textState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        textState.value = TextFieldValue("").text
        // Read back from textState so the model holds exactly what the field now shows.
        answer.answer = textState.value
    }
}
