/*
 * Clears the certificate answer and then rechecks it as a date. answer.answer and textState are
 * emptied, repeatable questions also store an empty string through RepeatableAnswerManager, and
 * DateFieldValidations.getDateErrorDefault is run on the now empty text. Its result is pushed into
 * errorText and errorItemId, so whatever collects those flows sees the new message and the item it
 * belongs to.
 */
package questionnaire.certificate

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.input.TextFieldValue
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.jvm.internal.Ref
import app.questionnaire4.RepeatableAnswerManager
import questionnaire.validation.DateFieldValidations

class ValidateAnswerAction(
    private val answer: AnswersItem,
    private val repeatable: Boolean,
    private val key: String,
    private val startIndex: Ref.IntRef,
    private val endIndex: Ref.IntRef,
    private val itemsItem: ItemsItem,
    private val response: Response,
    private val dateState: State<String>,
    private val errorText: MutableStateFlow<String>,
    private val errorItemId: MutableStateFlow<String>,
    private val textState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        validate()
    }

    fun validate() {
        answer.answer = ""
        textState.value = TextFieldValue("").text
        if (repeatable) {
            RepeatableAnswerManager.addTextRepeatable(
                answer,
                key,
                startIndex.element,
                endIndex.element,
                "",
                itemsItem
            )
        }
        // Runs after the clearing above, so the text passed here is always empty. The itemId
        // published below comes from the returned error, not from answer.errorResponse.
        val error = DateFieldValidations.getDateErrorDefault(
            itemsItem,
            response,
            textState.value!!,
            answer,
            dateState.value,
            0,
            answer.errorResponse.itemId
        )
        errorText.value = error.errorString
        errorItemId.value = error.itemId
    }
}
