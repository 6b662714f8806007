/*
 * Shows a date picker inside a dialog that opens when dialogState is shown, as ConditionalCallback
 * does. Each pick formats the date and writes it to textState and the answer. It then sets
 * dateText to the localized DATE string, reruns date validation and publishes the resulting error
 * text and item id to the two flows that observers read.
 */
package questionnaire.ui

import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.runtime.Composable
import com.vanpra.composematerialdialogs.MaterialDialog
import com.vanpra.composematerialdialogs.MaterialDialogState
import com.vanpra.composematerialdialogs.datetime.date.datepicker
import questionnaire.validation.DateFieldValidations

@Composable
fun DatePickerDialogBody(
    dialogState: MaterialDialogState,
    item: ItemsItem,
    dateText: MutableState<String>,
    answer: AnswersItem,
    response: Response,
    label: State<String>,
    required: Boolean,
    errorText: MutableStateFlow<String>,
    errorItemId: MutableStateFlow<String>,
    textState: MutableState<String>,
    flagState: MutableState<Boolean>
) {
    MaterialDialog(
        dialogState = dialogState,
        buttons = DatePickerSingletons.dialogButtons,
    ) {
        // Falls back to a default pattern when the item has no date format
        val format = item.dateFormat ?: "MM.dd.yyyy"
        // Runs once per chosen date. The formatter is rebuilt on every call from the item's
        // pattern or the fallback.
        datepicker { date ->
            val formatter = DateTimeFormatter.ofPattern(format)
            val selectedDate = date.format(formatter)
            textState.value = TextFieldValue(selectedDate).text
            // ApplicationState.instance must be set before a date is picked, or the non-null
            // assertion throws.
            dateText.value =
                ApplicationState.instance!!.getString(com.sap.ariba.mint.R.string.DATE)
            // The answer is updated before validation runs, so the validator sees the newly picked
            // value.
            answer.answer = textState.value
            // Validation receives the field's flag state, zero as the error list size and the
            // answer's current error item id.
            var dateError = DateFieldValidations.Companion.getDateError(
                flagState.getFlag(),
                item,
                response,
                textState.value!!,
                answer,
                label.value,
                errorListSize = 0,
                errorItemId = answer.errorResponse.itemId,
                required = required
            )
            // Both flows are overwritten on every pick, so a valid date replaces any earlier
            // error.
            errorText.value = dateError.errorString
            errorItemId.value = dateError.itemId
        }
    }
}
