/*
 * Clears a date answer and recomputes its validation error when invoked as a click action. invoke
 * blanks answer.answer and dateState. It passes the cleared value to RepeatableAnswerManager only
 * when isFilled is true. It then runs DateFieldValidations.getDateErrorDefault on the now-empty
 * date and publishes the result's errorString and itemId to the two flows. The order matters
 * because validation reads dateState after it has been cleared, so moving the clearing below the
 * validation would validate the old date.
 */
package questionnaire.ui

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow
import app.questionnaire4.RepeatableAnswerManager
import questionnaire.validation.DateFieldValidations
import androidx.compose.ui.text.input.TextFieldValue

internal class AnswerValidator(
    private val answer: AnswersItem,
    private val isFilled: Boolean,
    private val text: String,
    private val startDate: Ref.IntRef,
    private val endDate: Ref.IntRef,
    private val item: ItemsItem,
    private val response: Response,
    private val textState: State<String>,
    private val errorState: MutableStateFlow<String>,
    private val itemIdState: MutableStateFlow<String>,
    private val dateState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        answer.answer = ""
        setTextValue(dateState, TextFieldValue("").text)
        if (isFilled) {
            // startDate.element and endDate.element are read at the moment of the click, not when
            // the validator was built, so later writes to the refs are seen.
            RepeatableAnswerManager.updateAnswer(answer, text, startDate.element, endDate.element, "", item)
        }
        val validationResult = DateFieldValidations.getDateErrorDefault(
            item,
            response,
            getTextValue(dateState)!!,
            answer,
            textState.value,
            0,
            answer.errorResponse.itemId
        )
        errorState.value = validationResult.errorString
        itemIdState.value = validationResult.itemId
    }
}

private fun setTextValue(state: MutableState<String>, value: String) {
    state.value = value
}

private fun getTextValue(state: MutableState<String>): String? = state.value
