/*
 * Renders one yes/no attribute of an address answer: a label, a Yes and a No button, and an error
 * line, all inside an animated container that appears only when AddressFieldAccess allows the
 * attribute. Two remembered flags, yesState and noState, drive the highlight of each button. A
 * click goes through onPick, which sets both flags, validates the picked value, copies it into the
 * repeatable row when the field repeats, and then revalidates the answer against the view model's
 * current answer count.
 */
package app.balloon

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import app.questionnaire4.AddressFieldAccess
import app.questionnaire4.QuestionEditability
import app.questionnaire4.RepeatableAnswerManager
import questionnaire.ui.highlightBorderColor
import questionnaire.ui.highlightColor
import questionnaire.validation.ExtendedAddressErrorValidationUtils
import app.questionnaire5.QuestionnaireViewModel

/**
 * A yes/no field of an extended address (such as poBoxIDVisibleIndicator). The value is stored as
 * "true" or "false" on the address answer; Yes and No are drawn like YesNoComponent's buttons.
 */
@Composable
fun ExtendedAddressYesNoComponent(
    questions: ItemsItem,
    questionIndex: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    defaultValue: String? = null,
    newValue: String? = null,
    currentAnswerOrParent: AnswersItem,
    isReadOnly: Boolean,
    parentQuestion: ItemsItem,
    showAddressField: Boolean,
    isRepeatable: Boolean,
    repeatableQuestionId: String,
    repeatableRowIndex: Int,
    index: Int
) {
    val currentAnswer = currentAnswerOrParent
    // Keyed on newValue, so both flags are rebuilt whenever the caller passes a new value. The
    // match ignores case, so "TRUE" also selects Yes. A null or any other value leaves both flags
    // false, and neither button is highlighted.
    val yesState = remember(newValue) { mutableStateOf(newValue.equals("true", true)) }
    val noState = remember(newValue) { mutableStateOf(newValue.equals("false", true)) }
    // Read on every recomposition. It is shown below the buttons and is also passed to
    // validateAddress, as an empty string when null. itemId must be non-null here and again for
    // the visibility check.
    val errorMessage = AddressFieldAccess.errorText(questions.itemId!!, currentAnswer)
    val isEditable = QuestionEditability.isEditable(questions, isReadOnly)
    // The asterisk is added only when both the parent question and this attribute are required. If
    // either is not required, the label is plain.
    val isRequired = parentQuestion.required == true && questions.required == true

    // Stores the chosen value on the address answer, then in the repeatable row and the view model
    val onPick: (Boolean) -> Unit = { yes ->
        yesState.value = yes
        noState.value = !yes
        val value = yes.toString()
        ExtendedAddressErrorValidationUtils.validateAddress(
            questions, qResponse, value, currentAnswer, errorMessage.orEmpty(), 0,
            currentAnswer.errorResponse.itemId
        )
        if (isRepeatable) {
            // Runs only for repeatable questions. It runs after validateAddress and before
            // revalidateAnswer, so the row holds the new value when the whole answer is checked
            // again.
            RepeatableAnswerManager.updateRepeatableAnswer(
                currentAnswer, repeatableQuestionId, repeatableRowIndex, index, value, parentQuestion
            )
        }
        ExtendedAddressErrorValidationUtils.revalidateAnswer(
            currentAnswer.itemId!!, currentAnswer, questionnaireViewModel,
            questionnaireViewModel.getAnswerCountFlow().value, isRepeatable, questions
        )
    }

    // When shouldShowAttribute returns false, the label, buttons and error are all hidden
    // together. The visibility change is animated rather than immediate.
    AnimatedVisibility(visible = AddressFieldAccess.shouldShowAttribute(showAddressField, questions.itemId!!)) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimensionResource(R.dimen.dp_12), bottom = dimensionResource(R.dimen.dp_12))
        ) {
            Text(
                text = "${questions.label}${if (isRequired) " *" else ""}",
                color = colorResource(R.color.gray8),
                modifier = Modifier.semantics { testTag = "ExtendedAddressYesNoComponentText1" }
            )
            Row {
                // Both buttons share isEditable, so a read-only question disables Yes and No
                // together. Border and fill come from the highlight helpers, driven by this
                // button's own flag.
                Button(
                    onClick = { onPick(true) },
                    enabled = isEditable,
                    border = BorderStroke(dimensionResource(R.dimen.dp_1), highlightBorderColor(yesState, questions, true, false)),
                    colors = ButtonDefaults.buttonColors(highlightColor(yesState, questions, true, false)),
                    modifier = Modifier.semantics { testTag = "ExtendedAddressYesNoComponentButton1" }
                ) {
                    Text(text = "Yes", textAlign = TextAlign.Center, color = colorResource(R.color.gray8))
                }
                // This button mirrors Yes but is driven by noState. A click therefore sets it and
                // clears Yes in one step.
                Button(
                    onClick = { onPick(false) },
                    enabled = isEditable,
                    border = BorderStroke(dimensionResource(R.dimen.dp_1), highlightBorderColor(noState, questions, true, false)),
                    colors = ButtonDefaults.buttonColors(highlightColor(noState, questions, true, false)),
                    modifier = Modifier.semantics { testTag = "ExtendedAddressYesNoComponentButton2" }
                ) {
                    Text(text = "No", textAlign = TextAlign.Center, color = colorResource(R.color.gray8))
                }
            }
            // An error line is added only for a non-empty message. Long messages are cut off after
            // three lines.
            if (!errorMessage.isNullOrEmpty()) {
                Text(
                    text = errorMessage,
                    modifier = Modifier.fillMaxWidth().semantics { testTag = "ExtendedAddressYesNoComponentText2" },
                    color = colorResource(R.color.red1),
                    maxLines = 3
                )
            }
        }
    }
}
