/*
 * Text-change callback that keeps three things in step: the text state, a length counter state,
 * and the answer stored on the questionnaire item.
 */
package questionnaire.compose.components

import androidx.compose.runtime.MutableState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem

internal class AnswerUpdater(
    val item: AnswersItem,
    val text: MutableState<String>,
    val count: MutableState<Int>
) : (String) -> Unit {

    /**
     * Function to update answer value.
     */
    override fun invoke(newValue: String) {
        text.value = newValue
        // The count is taken from the text just written, so "abc" gives 3 and an empty string
        // gives 0.
        count.value = text.value.length
        item.apply { answer = newValue }
    }
}
