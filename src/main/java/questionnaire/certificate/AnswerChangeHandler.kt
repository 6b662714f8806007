/*
 * Handles each edit of the certificate text field. It stores the new text in textState, writes it
 * into the answer model, and recomputes the field's validity flag. Repeatable questions store the
 * text through RepeatableAnswerManager at the startIndex and endIndex slots; other questions set
 * item.answer directly.
 */
package questionnaire.certificate

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import kotlin.jvm.internal.Ref
import app.questionnaire4.RepeatableAnswerManager
import questionnaire.ui.hasAnswer

class AnswerChangeHandler(
    private val repeatable: Boolean,
    private val item: AnswersItem,
    private val key: String,
    private val startIndex: Ref.IntRef,
    private val endIndex: Ref.IntRef,
    private val itemsItem: ItemsItem,
    private val valid: Ref.BooleanRef,
    private val textState: MutableState<String>
) : (TextFieldValue) -> Unit {
    override fun invoke(fieldValue: TextFieldValue) {
        onValueChange(fieldValue)
    }

    fun onValueChange(it: TextFieldValue) {
        textState.value = it.text
        if (repeatable) {
            RepeatableAnswerManager.addTextRepeatable(
                item,
                key,
                startIndex.element,
                endIndex.element,
                textState.value!!,
                itemsItem
            )
        } else {
            // Written before the validity check below, so hasAnswer(item) judges the text that was
            // just entered.
            item.answer = textState.value
        }
        valid.element =
            if (repeatable) hasText(textState.value!!) else hasAnswer(item)
    }
}
