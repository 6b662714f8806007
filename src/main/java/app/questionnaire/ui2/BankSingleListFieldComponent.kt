package app.questionnaire.ui2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.material.TextField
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
import app.questionnaire.ui.SingleSelectPickList
import app.questionnaire.model.AnswerType
import app.questionnaire4.BankAccountAttributes
import app.questionnaire4.QuestionEditability
import app.questionnaire4.RepeatableAnswerManager
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import utils.QuestionVisibility
import questionnaire.compose.components.getColorsBasedonEditabilityForBankViewMode

/**
 * A bank account field chosen from a list: the question's acceptable values, the countries when
 * isCountry is true (the country code is stored, its name is shown), Yes or No for a yes/no field,
 * or the country's control keys. A tap on the field opens the
 * pick list; the choice is stored on the bank account answer and, for repeatable answers
 * (isReadOnly true, as for the text field), in the repeatable copy too.
 */
@Composable
fun BankSingleListFieldComponent(
    questions: ItemsItem,
    index: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    rawText: String? = null,
    rawParentText: String? = null,
    currentAnswerOrParent: AnswersItem,
    isEditable: Boolean,
    parentQuestion: ItemsItem,
    isCountry: Boolean,
    isReadOnly: Boolean,
    repeatableQuestionId: String,
    maxLengthRef: Int,
    count: Int
) {
    val countryCodes = questionnaireViewModel.getCountryCodes().observeAsState().value
    // The control keys come with the country's bank metadata
    questionnaireViewModel.checkValidationTextSource.observeAsState()
    // Display name to stored value
    val options = LinkedHashMap<String, String>()
    if (isCountry) {
        countryCodes?.forEach { (code, name) -> options[name] = code }
    } else if (questions.answerType == AnswerType.YesNo.value) {
        options[stringResource(R.string.YES)] = "true"
        options[stringResource(R.string.NO)] = "false"
    } else if (questions.acceptableValues == null && questions.itemId!!.endsWith("controlKey")) {
        currentAnswerOrParent.bankValidationParameters.controlKeyValues.forEach { (code, label) -> options[label] = code }
    } else {
        questions.acceptableValues?.forEach { options[it] = it }
    }
    // Reading the value also attaches an empty bank account answer when there is none yet
    val storedValue = remember {
        mutableStateOf(rawParentText ?: BankAccountAttributes.getBankAccountValue(questions.itemId!!, currentAnswerOrParent).orEmpty())
    }
    val shownValue = options.entries.firstOrNull { it.value == storedValue.value }?.key ?: storedValue.value
    val showPickList = remember { mutableStateOf(false) }
    // Read, so a submit that ends composes the field again with what its check set on the answer.
    questionnaireViewModel.getSubmittingFlow().collectAsState().value
    val errorText = BankAccountAttributes.getBankAccountError(questions.itemId!!, currentAnswerOrParent)
    val hasError = !errorText.isNullOrEmpty()
    val canEdit = QuestionEditability.isEditable(questions, isEditable)
    val isRequiredMark = parentQuestion.required == true && questions.required == true

    AnimatedVisibility(visible = QuestionVisibility.isVisible(currentAnswerOrParent)) {
        Column(
            Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(bottom = dimensionResource(R.dimen.dp_8))
        ) {
            // The field itself is disabled so that a tap reaches the surrounding box.
            Box(Modifier.fillMaxWidth().clickable(enabled = canEdit) { showPickList.value = true }) {
                TextField(
                    value = shownValue,
                    onValueChange = {},
                    readOnly = true,
                    enabled = false,
                    label = {
                        Text(if (questions.label.isNullOrBlank()) "" else questions.label + if (isRequiredMark) " *" else "")
                    },
                    colors = getColorsBasedonEditabilityForBankViewMode(canEdit, false, hasError),
                    modifier = Modifier
                        .fillMaxWidth()
                        .semantics { testTag = "BankSingleListFieldComponentTextField1" }
                )
            }
            if (hasError) {
                Text(
                    text = errorText!!,
                    color = colorResource(R.color.red1),
                    maxLines = 3,
                    modifier = Modifier.semantics { testTag = "BankSingleListFieldComponentText1" }
                )
            }
        }
    }
    if (showPickList.value) {
        SingleSelectPickList(
            if (questions.label.isNullOrBlank()) stringResource(R.string.PLEASE_SELECT) else questions.label!!,
            options.keys.toList(),
            shownValue,
            { selected ->
                val value = options[selected] ?: selected
                storedValue.value = value
                BankAccountAttributes.getBankAccountValue(questions.itemId!!, currentAnswerOrParent)
                BankAccountAttributes.setBankAccountValue(questions.itemId!!, currentAnswerOrParent, value)
                // A new country brings its own bank rules, control keys and postal code pattern
                if (isCountry) {
                    questionnaireViewModel.fetchAddressDetails(value, qResponse, parentQuestion, currentAnswerOrParent)
                }
                if (isReadOnly) {
                    RepeatableAnswerManager.updateRepeatableAnswer(
                        currentAnswerOrParent, repeatableQuestionId, maxLengthRef, count, value, parentQuestion
                    )
                }
            },
            { showPickList.value = false }
        )
    }
}
