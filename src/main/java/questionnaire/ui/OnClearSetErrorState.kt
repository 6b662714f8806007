/*
 * Clear handler that empties the answer and textState, then reruns default date validation on the
 * now-empty value. It publishes the resulting error string and item id to the shared flows, so any
 * error tied to the field reflects the cleared state straight away.
 */
package questionnaire.ui

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.compose.ui.text.input.TextFieldValue
import questionnaire.validation.DateFieldValidations

internal class OnClearSetErrorState(
    private val answer: AnswersItem,
    private val item: ItemsItem,
    private val response: Response,
    private val label: State<String>,
    private val errorText: MutableStateFlow<String>,
    private val errorItemId: MutableStateFlow<String>,
    private val textState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Cleared before validation runs, because the validator receives the answer object itself.
        answer.answer = ""
        textState.value = TextFieldValue("").text
        var dateError = DateFieldValidations.Companion.getDateErrorDefault(
            item,
            response,
            textState.value!!,
            answer,
            label.value,
            textCount = 0,
            eId = answer.errorResponse.itemId
        )
        // Both flows are overwritten, replacing whatever error the previous value produced.
        errorText.value = dateError.errorString
        errorItemId.value = dateError.itemId
    }
}
