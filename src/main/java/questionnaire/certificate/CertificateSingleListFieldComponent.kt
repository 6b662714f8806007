/*
 * Builds a read-only field over a map from display name to stored value. The chosen stored value
 * lives in remembered state and is mapped back to its display name for both the field and the pick
 * list. A tap sets a flag that shows the pick list. Its selection callback writes the remembered
 * state, the certificate answer and, when isReadOnly is true, the repeatable store, and its
 * dismiss callback clears the flag. The error line is looked up again on each composition under
 * the item id plus "Error".
 */
package questionnaire.certificate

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
import app.questionnaire4.CertificateAttributes
import app.questionnaire4.QuestionEditability
import app.questionnaire4.RepeatableAnswerManager
import app.questionnaire4.VisibilityConditionsUtil
import app.questionnaire5.QuestionnaireViewModel
import app.questionnaire.model.AnswerType
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import questionnaire.compose.components.getColorsBasedonEditabilityForCertificateViewMode

/**
 * A certificate field chosen from a list: the question's acceptable values, the countries when
 * isCountry is true (the country code is stored, its name is shown), or Yes and No for a yes/no
 * field. A tap on the field opens the
 * pick list; the choice is stored on the certificate answer and, for repeatable answers
 * (isReadOnly true, as for the text field), in the repeatable copy too.
 */
@Composable
fun CertificateSingleListFieldComponent(
    questions: ItemsItem,
    index: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    helperText: String? = null,
    initialValue: String? = null,
    currentAnswerOrParent: AnswersItem,
    isEditable: Boolean,
    parentQuestion: ItemsItem,
    isCountry: Boolean,
    isReadOnly: Boolean,
    repeatableQuestionId: String,
    repeatIndex: Int,
    repeatSubIndex: Int
) {
    // The value is null until the LiveData emits, so the country options stay empty until then.
    val countryCodes = questionnaireViewModel.getCountryCodes().observeAsState().value
    // Display name to stored value
    val options = LinkedHashMap<String, String>()
    // isCountry is checked first, so a country field whose answer type is yes/no still lists
    // countries.
    if (isCountry) {
        // Two countries with the same name share one key, and the later code overwrites the
        // earlier.
        countryCodes?.forEach { (code, name) -> options[name] = code }
    } else if (questions.answerType == AnswerType.YesNo.value) {
        // A yes/no answer is stored as the strings "true" and "false", so a stored "true" shows
        // the YES text.
        options[stringResource(R.string.YES)] = "true"
        options[stringResource(R.string.NO)] = "false"
    } else {
        // Each acceptable value is both shown and stored, and duplicate values collapse into one
        // entry.
        questions.acceptableValues?.forEach { options[it] = it }
    }
    // remember reads initialValue only on first composition, so a later initialValue is ignored.
    val storedValue = remember { mutableStateOf(initialValue.orEmpty()) }
    // The reverse lookup takes the first entry whose stored value matches. With no match the raw
    // value is shown, so a stored "DE" shows as "DE" until the country list arrives.
    val shownValue = options.entries.firstOrNull { it.value == storedValue.value }?.key ?: storedValue.value
    val showPickList = remember { mutableStateOf(false) }
    // Read, so a submit that ends composes the field again with what its check set on the answer.
    questionnaireViewModel.getSubmittingFlow().collectAsState().value
    // itemId must be non-null here and in the selection callback.
    val errorText = CertificateAttributes.getCertificateError(questions.itemId!! + "Error", currentAnswerOrParent)
    val hasError = !errorText.isNullOrEmpty()
    // This single flag decides both whether the box reacts to taps and which colours the field
    // uses.
    val canEdit = QuestionEditability.isEditable(questions, isEditable)

    AnimatedVisibility(visible = VisibilityConditionsUtil.isVisible(currentAnswerOrParent)) {
        Column(
            Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(top = dimensionResource(R.dimen.dp_12), bottom = dimensionResource(R.dimen.dp_12))
        ) {
            // The field itself is disabled so that a tap reaches the surrounding box.
            Box(Modifier.fillMaxWidth().clickable(enabled = canEdit) { showPickList.value = true }) {
                TextField(
                    value = shownValue,
                    onValueChange = {},
                    readOnly = true,
                    enabled = false,
                    label = { Text(if (questions.label.isNullOrBlank()) "" else questions.label!!) },
                    colors = getColorsBasedonEditabilityForCertificateViewMode(canEdit, false, hasError),
                    modifier = Modifier
                        .fillMaxWidth()
                        .semantics { testTag = "CertificateSingleListFieldComponentTextField1" }
                )
            }
            if (hasError) {
                Text(
                    text = errorText!!,
                    color = colorResource(R.color.red1),
                    modifier = Modifier.semantics { testTag = "CertificateSingleListFieldComponentText1" }
                )
            }
        }
    }
    // The pick list is drawn outside AnimatedVisibility, so it stays open even if the field
    // becomes hidden.
    if (showPickList.value) {
        SingleSelectPickList(
            if (questions.label.isNullOrBlank()) stringResource(R.string.PLEASE_SELECT) else questions.label!!,
            options.keys.toList(),
            shownValue,
            { selected ->
                val value = options[selected] ?: selected
                // Updating the state recomposes the field, which then shows the display name of
                // the new value.
                storedValue.value = value
                // The stored value, not the display name, is written to the answer.
                CertificateAttributes.setCertificateValue(questions.itemId!!, currentAnswerOrParent, value)
                // The repeatable copy is written only when isReadOnly is true, as in the text
                // field.
                if (isReadOnly) {
                    RepeatableAnswerManager.updateRepeatableAnswer(
                        currentAnswerOrParent, repeatableQuestionId, repeatIndex, repeatSubIndex, value, parentQuestion
                    )
                }
            },
            { showPickList.value = false }
        )
    }
}
