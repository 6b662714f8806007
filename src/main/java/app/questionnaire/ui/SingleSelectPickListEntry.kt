/*
 * Renders one single-value question with a pick list and keeps its answer in step. It first finds
 * the answer: either the one in the repeatable map for the selected alternative, or the entry at
 * aIndex in the response. It registers that answer with QuestionnaireHolder. It then derives the
 * shown value, the "Other" text and the error states from the answer, and lays out the label, the
 * value, an optional Other field or date picker, the error, the tooltip, reference documents and
 * comments. Tapping the value opens SingleSelectPickList, whose confirm callback is a
 * PickListValueValidator that is handed all these states and the repeatable indices.
 */
package app.questionnaire.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.questionnaire.model.AnswerType
import app.questionnaire4.RepeatableAnswerManager
import kotlinx.coroutines.flow.MutableStateFlow
import questionnaire.attachment.CommentAttachmentComponent
import questionnaire.attachment.ReferenceDocsComponent
import questionnaire.ui.DatePickerSingleSelectOtherPickList
import app.questionnaire4.EditabilityConditionsUtil
import app.questionnaire4.QuestionEditability
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire4.VisibilityConditionsUtil
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response

/**
 * A single-value question with acceptable values: the label, the chosen value (tap to pick from
 * the list), the answer's error and the tooltip. The last acceptable value is the "Other" choice:
 * where the question allows other values, picking it shows a field for the value (a date picker
 * for a date question). Reference documents and comments follow. A pick is stored and checked
 * through PickListValueValidator.
 */
@Composable
fun singleSelectPickList(
    navController: NavController,
    questions: ItemsItem,
    aIndex: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    isRepeatable: Boolean = false,
    repeatableQuestionId: String = ""
) {
    // Both indices stay 0 when no repeatable answer matches; they are later used by
    // updateRepeatable and the validator.
    var repeatableIndex = 0
    var repeatableAnswerIndex = 0
    // The loop does not stop at a match, so the last matching answer wins. With no match, a new
    // empty AnswersItem is used. A missing repeatableQuestionId key throws at the !!. An answer
    // matches when its alternative string equals the selected index, so a selected index of 2
    // matches "2".
    val answer: AnswersItem = if (isRepeatable) {
        var repeatableAnswer = AnswersItem()
        // The answer of the selected repetition, as the multi-select list finds it.
        questionnaireViewModel.getRepeatableAnswersMutable().value[repeatableQuestionId]!!.forEachIndexed { groupIndex, repeatable ->
            repeatable.answers.forEachIndexed { answerIndex, item ->
                if (item.itemId == questions.itemId && item.alternative == questionnaireViewModel.getSelectedIndex().toString()) {
                    repeatableIndex = groupIndex
                    repeatableAnswerIndex = answerIndex
                    repeatableAnswer = item
                }
            }
        }
        repeatableAnswer
    } else {
        // Non-repeatable questions require non-null answers and a valid aIndex.
        qResponse.answers!![aIndex]
    }
    if (isRepeatable) {
        // This runs on every composition, registering the answer again and setting both repeatable
        // markers on it again.
        QuestionnaireHolder.addRepeatableAnswer(questions, answer)
        answer.isRepeatableClientConfigured = true
        answer.repetableParentQuestionId = repeatableQuestionId
    } else {
        QuestionnaireHolder.addAnswer(questions, qResponse, aIndex)
    }

    val other = stringResource(R.string.OTHER)
    val allowsOther = questions.allowValueOtherThanAcceptableValues == true
    // A stored answer outside the list is an "Other" value.
    val isOtherAnswer = allowsOther && !answer.answer.isNullOrEmpty() && questions.acceptableValues?.contains(answer.answer) != true
    // Example: with Other allowed, acceptable values [A, B] and a stored "X", the value shows as
    // the localized Other and the field holds "X"; a stored "B" shows "B" with an empty field. If
    // Other is not allowed, "X" is shown as it is.
    val selectedValue = remember { mutableStateOf(if (isOtherAnswer) other else answer.answer ?: "") }
    // This starts as a copy of the shown value and is handed only to the validator.
    val displayedValue = remember { mutableStateOf(selectedValue.value) }
    val otherValue = remember { mutableStateOf(if (isOtherAnswer) answer.answer ?: "" else "") }
    // Both flows are seeded from the answer's errorResponse once; later changes to the answer
    // reach them only through what the validator writes.
    val errorMessage = remember { MutableStateFlow(answer.errorResponse.errorString ?: "") }
    val errorId = remember { MutableStateFlow(answer.errorResponse.itemId ?: "") }
    val errorText = errorMessage.collectAsState()
    val shownErrorId = errorId.collectAsState()
    val validating = remember { mutableStateOf(false) }
    val showDialog = remember { mutableStateOf(false) }
    val editMode = questionnaireViewModel.editModeState.collectAsState()
    // Read, so a submit that ends composes the question again with what its check set on the answer.
    questionnaireViewModel.getSubmittingFlow().collectAsState().value
    // Visibility and editability are worked out afresh from the answer on each composition;
    // editing needs both checks to pass.
    val isVisible = VisibilityConditionsUtil.isVisible(answer)
    val isEditable = EditabilityConditionsUtil.isEditable(answer) &&
        QuestionEditability.isEditable(questions, editMode.value)
    val errorItemId = answer.errorResponse.itemId
    // An error shows if either the stored errorResponse or the flows hold a non-empty item id
    // other than "0" together with a message. For example, item id "0" with a message counts as no
    // error on that side.
    val hasError = (!errorItemId.isNullOrEmpty() && errorItemId != "0" && !answer.errorResponse.errorString.isNullOrEmpty()) ||
        (shownErrorId.value.isNotEmpty() && shownErrorId.value != "0" && errorText.value.isNotBlank())

    // Hiding the question hides its documents and comments as well, but the dialog below is
    // outside this block.
    AnimatedVisibility(visible = isVisible) {
        Column(modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp)) {
            Text(
                text = questions.label + if (questions.required == true) " *" else "",
                modifier = Modifier.semantics { testTag = "SingleSelectPickListText1" },
                color = colorResource(R.color.gray8),
                fontSize = 14.sp
            )
            // An empty value shows the Please-select text, and the tap opens the dialog only while
            // the question is editable.
            Text(
                text = selectedValue.value.ifEmpty { stringResource(R.string.PLEASE_SELECT) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .clickable(enabled = isEditable) { showDialog.value = true }
                    .semantics { testTag = "SingleSelectPickListText2" },
                color = colorResource(R.color.black),
                fontSize = 16.sp
            )
            // The Other input appears only when Other is both selected and allowed; date questions
            // outside a repeatable use the date picker, which is read-only when the question
            // cannot be edited.
            if (selectedValue.value == other && allowsOther) {
                if (questions.answerType == AnswerType.Date.value && !isRepeatable) {
                    DatePickerSingleSelectOtherPickList(navController, questions, aIndex, qResponse, questionnaireViewModel, !isEditable)
                } else {
                    // Every keystroke is written straight to the answer, with no pick-list
                    // validation.
                    OutlinedTextField(
                        value = otherValue.value,
                        onValueChange = {
                            otherValue.value = it
                            if (isRepeatable) {
                                // Uses the group and answer indices found by the search above.
                                RepeatableAnswerManager.updateRepeatable(answer, repeatableQuestionId, repeatableIndex, repeatableAnswerIndex, it, questions)
                            } else {
                                // Updates the answer by the question's item id within the
                                // response's answers list.
                                QuestionnaireHolder.updateAnswer(questions.itemId!!, it, qResponse.answers as List<AnswersItem>, null, false)
                            }
                        },
                        modifier = Modifier.fillMaxWidth().semantics { testTag = "SingleSelectPickListTextField1" },
                        readOnly = !isEditable,
                        singleLine = true,
                        placeholder = { Text(text = other) }
                    )
                }
            }
            if (hasError) {
                // The flow's message is preferred, and the stored errorString is used when that
                // message is blank.
                Text(
                    text = errorText.value.ifBlank { answer.errorResponse.errorString ?: "" },
                    modifier = Modifier.semantics { testTag = "SingleSelectPickListText7" },
                    color = Color.Red,
                    fontSize = 12.sp
                )
            }
            // The tooltip is shown only when it has non-blank text.
            if (!questions.toolTip.isNullOrBlank()) {
                Text(
                    text = questions.toolTip,
                    modifier = Modifier.padding(top = 4.dp).semantics { testTag = "SingleSelectPickListText4" },
                    color = colorResource(R.color.gray6),
                    fontSize = 12.sp
                )
            }
            // Reference documents are shown only when the question lists at least one.
            if (!questions.referenceDocs.isNullOrEmpty()) {
                ReferenceDocsComponent(navController, questions, aIndex, qResponse, questionnaireViewModel, isRepeatable, repeatableQuestionId)
            }
            // Comments and attachments are added only when the question's flag is true.
            if (questions.allowAttachmentsAndComments == true) {
                CommentAttachmentComponent(navController, questions, aIndex, qResponse, questionnaireViewModel, Modifier, isRepeatable, repeatableQuestionId)
            }
        }
    }
    // A null acceptableValues gives an empty list. Closing the dialog, by any path, only clears
    // showDialog; stored values change only through the validator.
    if (showDialog.value) {
        SingleSelectPickList(
            questions.label,
            questions.acceptableValues.orEmpty(),
            selectedValue.value,
            PickListValueValidator(
                selectedValue, displayedValue, questions, isRepeatable, qResponse, answer,
                repeatableQuestionId, repeatableIndex, repeatableAnswerIndex, errorText,
                errorMessage, errorId, questionnaireViewModel, validating
            ),
            { showDialog.value = false }
        )
    }
}
