/*
 * Renders the region pick list of an extended address and writes the picked code back into the
 * answer. It reads the view model's answer and submit state so that new region lists or check
 * results recompose it. Tapping an editable field opens the pick list. A pick validates the code,
 * mirrors it into the repeatable answers when needed, updates the region answer with the view
 * model and section index, and then stores it as the selection.
 */
package app.balloon

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.input.TextFieldValue
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import app.questionnaire.ui.SingleSelectPickList
import app.questionnaire4.AddressFieldAccess
import app.questionnaire4.QuestionEditability
import app.questionnaire4.RepeatableAnswerManager
import questionnaire.validation.ExtendedAddressErrorValidationUtils
import app.questionnaire5.QuestionnaireViewModel

/**
 * The street address's region pick list, the regionCode counterpart of
 * ExtendedAddressRegionDropDownPOComponent: it offers the answer's sapRegionParameters (code to
 * shown name, loaded for the chosen country) and stores the picked code.
 */
@Composable
fun ExtendedAddressRegionDropDownComponent(
    questions: ItemsItem,
    questionIndex: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    defaultValue: String? = null,
    newValue: String? = null,
    currentAnswerOrParent: AnswersItem,
    isReadOnly: Boolean,
    parentQuestion: ItemsItem,
    isRegionEnabled: Boolean = false,
    showAddressField: Boolean,
    isRepeatable: Boolean,
    repeatableQuestionId: String,
    repeatableRowIndex: Int,
    index: Int
) {
    val currentAnswer = currentAnswerOrParent
    // The region list arrives with the answer posted after a country pick (read, so that it recomposes)
    questionnaireViewModel.getAnswerLiveData().observeAsState().value
    // Read, so a submit that ends composes the field again with what its check set on the answer.
    questionnaireViewModel.getSubmittingFlow().collectAsState().value
    // Keyed on newValue, so the selection restarts from the caller's value whenever that value
    // changes; a null value becomes an empty code.
    val selectedKey = remember(newValue) { mutableStateOf(newValue.orEmpty()) }
    // Read on every composition, so a pick (which stores the field's error) or a submit shows at once
    val errorMessage = AddressFieldAccess.errorText(questions.itemId!!, currentAnswer)
    // The list opens when an editable field is tapped and closes through the pick list's dismiss
    // callback.
    val expanded = remember { mutableStateOf(false) }
    val regions = currentAnswer.sapRegionParameters
    // Shows the region name when the code is known: with regions {"ON" to "Ontario"} and key "ON",
    // the field shows Ontario. An unknown code is shown as it stands.
    val displayValue = regions[selectedKey.value] ?: selectedKey.value
    val isEditable = QuestionEditability.isEditable(questions, isReadOnly)
    // The star needs both flags, so a required field under an optional address shows no star.
    val isRequired = parentQuestion.required == true && questions.required == true

    if (expanded.value) {
        SingleSelectPickList(
            stringResource(R.string.PLEASE_SELECT),
            ArrayList(regions.values),
            displayValue,
            { name ->
                // The shown name maps back to its code; a blank pick clears the region
                val key = regions.entries.firstOrNull { it.value == name }?.key ?: name
                // Checks the new code before it is stored, passing the current error text and this
                // answer's error item id.
                ExtendedAddressErrorValidationUtils.validateDropDownAnswer(
                    questions, qResponse, key, currentAnswer, errorMessage.orEmpty(), 0,
                    currentAnswer.errorResponse.itemId
                )
                // Only repeatable answers are also written into the repeat store, at this row and
                // field index.
                if (isRepeatable) {
                    RepeatableAnswerManager.updateRepeatableAnswer(
                        currentAnswer, repeatableQuestionId, repeatableRowIndex, index, key, parentQuestion
                    )
                }
                ExtendedAddressErrorValidationUtils.updateRegionAnswer(
                    currentAnswer.itemId!!, currentAnswer, questionnaireViewModel,
                    questionnaireViewModel.sectionIndexFlow.value, isRepeatable, questions
                )
                // Set last, so the next composition shows the name for the new code.
                selectedKey.value = key
            },
            { expanded.value = false }
        )
    }

    // All three conditions must hold. While the region map is empty, for example before any list
    // has been loaded, the field stays hidden.
    AnimatedVisibility(
        visible = isRegionEnabled && regions.isNotEmpty() &&
            AddressFieldAccess.shouldShowAttribute(showAddressField, questions.itemId!!)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimensionResource(R.dimen.dp_12), bottom = dimensionResource(R.dimen.dp_12))
        ) {
            // The field is read-only: typing is ignored, and a tap opens the pick list only when
            // the field is editable.
            ExtendedAddressReadOnlyPORegionTextField(
                questions = questions,
                value = TextFieldValue(displayValue),
                onValueChange = {},
                onClick = { if (isEditable) expanded.value = true },
                isEnabled = isEditable,
                color = colorResource(R.color.gray8),
                label = { Text(text = "${questions.label}${if (isRequired) " *" else ""}") }
            )
            // Error text appears under the field only when it is non-empty, and it is cut to three
            // lines.
            if (!errorMessage.isNullOrEmpty()) {
                Text(
                    text = errorMessage,
                    modifier = Modifier.fillMaxWidth().semantics { testTag = "ExtendedAddressRegionDropDownComponentText1" },
                    color = colorResource(R.color.red1),
                    maxLines = 3
                )
            }
        }
    }
}
