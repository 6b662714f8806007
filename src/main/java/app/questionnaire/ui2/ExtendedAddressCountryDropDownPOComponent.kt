/*
 * Shows the PO box deviating country as a read-only field whose tap opens a single-select picker
 * of country names when the field is editable. The view model's country map turns the stored code
 * into a shown name and the picked name back into a code. A pick loads tax and bank details for
 * the new code, or clears the value when the code is blank. It then validates, updates the
 * repeatable answer for footer rows, clears the PO region and saves, all on the shared
 * currentAnswer object. Only then does it store the code in local state, which recomposes the
 * field.
 */
package app.questionnaire.ui2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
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
import app.questionnaire4.AddressFieldAccess
import app.questionnaire4.QuestionEditability
import app.questionnaire4.RepeatableAnswerManager.RepeatableAnswerUpdater
import app.questionnaire5.QuestionnaireViewModel
import app.questionnaire.ui.SingleSelectPickList
import app.questionnaire4.ErrorValidationUtils

/**
 * The PO box's deviating country pick list, the poBoxDeviatingCountryCode counterpart of
 * ExtendedAddressCountryDropDownComponent: it offers the country names and stores the picked code.
 * A new country loads its PO regions and PO postal code pattern and clears the PO region.
 */
@Composable
fun ExtendedAddressCountryDropDownPOComponent(
    questions: ItemsItem,
    questionNo: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    region: String? = null,
    country: String? = null,
    currentAnswerOrParent: AnswersItem,
    updateableOrNot: Boolean,
    parentQuestion: ItemsItem,
    isRepeatableQuestion: Boolean = false,
    editModeOrNot: Boolean,
    isRepeatableFooterItem: Boolean,
    repeatableQuestionId: String,
    currentIndex: Int,
    currentIndex2: Int
) {
    val currentAnswer = currentAnswerOrParent
    // Country code to shown name
    val countryMap = questionnaireViewModel.getCountryCodes().observeAsState().value ?: LinkedHashMap()
    // Keyed on country, so a new country argument resets the selection, while a picked code
    // survives recompositions with the same argument.
    val selectedCode = remember(country) { mutableStateOf(country.orEmpty()) }
    // A code missing from the map is shown as it is, for example "DE" while the map is still
    // empty.
    val shownName = countryMap[selectedCode.value] ?: selectedCode.value
    // Read, so a submit that ends composes the field again with what its check set on the answer.
    questionnaireViewModel.getSubmittingFlow().collectAsState().value
    // Read on every composition, so a pick (which stores the field's error) shows at once
    val errorText = AddressFieldAccess.errorText(questions.itemId!!, currentAnswer)
    val showDropDown = remember { mutableStateOf(false) }
    val isEnabled = QuestionEditability.isEditable(questions, updateableOrNot)
    // A null required flag on either question counts as not required.
    val isMandatory = parentQuestion.required == true && questions.required == true

    if (showDropDown.value) {
        // Options are the map's names in its iteration order, and the current name is passed as
        // the selection.
        SingleSelectPickList(
            stringResource(id = R.string.PLEASE_SELECT),
            ArrayList(countryMap.values),
            shownName,
            { name ->
                // The shown name maps back to its code; a blank pick clears the country
                val code = countryMap.entries.firstOrNull { it.value == name }?.key ?: name
                // A blank code happens only when the picked name is blank, because an unmatched
                // name falls back to itself as the code.
                if (code.isNotBlank()) {
                    // The last argument is true here, where
                    // ExtendedAddressCountryDropDownComponent passes false. The tax details are
                    // fetched before the bank details.
                    questionnaireViewModel.fetchTaxDetails(code, qResponse, parentQuestion, currentAnswer, true)
                    questionnaireViewModel.fetchBankDetails(code, qResponse, parentQuestion, currentAnswer, true)
                } else {
                    ErrorValidationUtils.onValueCleared(currentAnswer, parentQuestion, questions.itemId!!, true)
                }
                // The returned result is not kept. A null errorText is passed as an empty string
                // rather than asserted with !!.
                ErrorValidationUtils.validate(
                    questions, qResponse, code, currentAnswer, errorText.orEmpty(), 0,
                    currentAnswer.errorResponse.itemId
                )
                // Footer rows also write the code into the repeatable answer at both indices
                // before the save below.
                if (isRepeatableFooterItem) {
                    RepeatableAnswerUpdater.updateAnswer(
                        currentAnswer, repeatableQuestionId, currentIndex, currentIndex2, code, parentQuestion
                    )
                }
                // Clear the PO region for the newly chosen country
                currentAnswer.extendedAddressAnswer.default.poBoxDeviatingRegionCode = String()
                // The region has already been cleared at this point, so the saved answer carries
                // the empty PO region.
                ErrorValidationUtils.saveAnswer(
                    currentAnswer.itemId!!, currentAnswer, questionnaireViewModel,
                    questionnaireViewModel.reviewPage().value, isRepeatableFooterItem, questions
                )
                // This is set last, so the handler works only with the local code, and the
                // recomposition shows the new name together with the stored error.
                selectedCode.value = code
            },
            { showDropDown.value = false }
        )
    }

    // Visibility depends only on the edit mode and the item id, and it does not wait for the
    // country list to load.
    AnimatedVisibility(visible = AddressFieldAccess.isVisible(editModeOrNot, questions.itemId!!)) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimensionResource(R.dimen.dp_12), bottom = dimensionResource(R.dimen.dp_12))
        ) {
            // onValueChange ignores typing, so the field changes only through a pick.
            ExtendedAddressReadOnlyCountryTextField(
                questions = questions,
                value = TextFieldValue(text = shownName),
                onValueChange = {},
                modifier = Modifier.semantics {
                    testTag = "ExtendedAddressCountryDropDownPOComponentReadOnlyCountryTextField1"
                },
                onClick = { if (isEnabled) showDropDown.value = true },
                enabled = isEnabled,
                color = colorResource(R.color.gray8),
                label = { Text(text = "${questions.label}${if (isMandatory) " *" else ""}") }
            )
            if (!errorText.isNullOrEmpty()) {
                Text(
                    text = errorText,
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .semantics { testTag = "ExtendedAddressCountryDropDownPOComponentText1" },
                    color = colorResource(R.color.red1),
                    maxLines = 3
                )
            }
        }
    }
}
