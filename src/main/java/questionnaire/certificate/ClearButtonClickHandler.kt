/*
 * Resets the certificate field when the clear icon is tapped. textState becomes empty and the
 * stored answer is blanked, through RepeatableAnswerManager with an empty string for repeatable
 * questions or by setting item.answer otherwise. Unlike ValidateAnswerAction, it leaves
 * item.answer alone for repeatable questions and runs no date validation.
 */
package questionnaire.certificate

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import kotlin.jvm.internal.Ref
import app.questionnaire4.RepeatableAnswerManager

class ClearButtonClickHandler(
    private val repeatable: Boolean,
    private val item: AnswersItem,
    private val key: String,
    private val startIndex: Ref.IntRef,
    private val endIndex: Ref.IntRef,
    private val itemsItem: ItemsItem,
    private val textState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        clear()
    }

    fun clear() {
        textState.value = TextFieldValue("").text
        if (repeatable) {
            RepeatableAnswerManager.addTextRepeatable(
                item,
                key,
                startIndex.element,
                endIndex.element,
                "",
                itemsItem
            )
        } else {
            item.answer = textState.value
        }
    }
}
