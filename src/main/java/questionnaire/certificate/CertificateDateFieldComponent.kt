/*
 * Renders a certificate answer's date question as a read-only outlined text field that opens a
 * date picker dialog, and shows it only while the answer's visibility conditions pass. The
 * starting value is read from the certificate attributes. For repeatable questions, a matching
 * original answer from the view model can fill an empty value when the composable first launches.
 * When a date is picked, it is formatted and stored, either in the certificate attributes or
 * through the repeatable updater. It is then validated, and the resulting error string and item id
 * control the field's error styling and the message below it. Two small answer and text predicates
 * follow.
 */
package questionnaire.certificate

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.TextFieldValue
import androidx.constraintlayout.compose.ConstraintLayout
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireError.QuestionnaireError
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import com.vanpra.composematerialdialogs.MaterialDialog
import com.vanpra.composematerialdialogs.datetime.date.datepicker
import com.vanpra.composematerialdialogs.rememberMaterialDialogState
import app.questionnaire4.EditabilityConditionsUtil
import app.questionnaire4.QuestionEditability
import app.questionnaire4.RepeatableAnswerManager
import app.questionnaire4.RepeatableAnswerManager.RepeatableAnswerUpdater
import app.questionnaire4.VisibilityConditionsUtil
import app.questionnaire5.QuestionnaireViewModel
import app.questionnaire4.CertificateAttributes
import questionnaire.validation.DateFieldValidations
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun CertificateDateFieldComponent(
    questions: ItemsItem,
    index: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    title: String? = null,
    currentAnswerOrParent: AnswersItem,
    isRepeatable: Boolean,
    repeatableQuestionId: String
) {
    val dialogState = rememberMaterialDialogState()
    val selectDateText = stringResource(com.sap.ariba.mint.R.string.PLEASE_SELECT_DATE)
    val textValue = remember { mutableStateOf(TextFieldValue()) }
    val hint = remember { mutableStateOf(selectDateText) }
    val focused = remember { mutableStateOf(false) }
    var repeatIndex = 0
    var repeatSubIndex = 0
    // This runs on every composition, before the error state is read. It registers the client
    // items and tags the answer as repeatable-configured under its parent question id.
    if (isRepeatable) {
        app.questionnaire4.QuestionnaireHolder.setClientItems(questions, currentAnswerOrParent)
        currentAnswerOrParent.isRepeatableClientConfigured = true
        currentAnswerOrParent.repetableParentQuestionId = repeatableQuestionId
    }
    // The error string and its item id start from the answer's errorResponse and are collected as
    // state. The picker callback writes the validation result back into these two flows.
    val errorFlow = MutableStateFlow(currentAnswerOrParent.errorResponse.errorString)
    val errorMessages = errorFlow.collectAsState()
    val itemIdFlow = MutableStateFlow(currentAnswerOrParent.errorResponse.itemId)
    val itemIds = itemIdFlow.collectAsState()
    // The outer AnimatedVisibility uses this result to hide or show the whole field.
    val canAnswer = VisibilityConditionsUtil.isVisible(currentAnswerOrParent)
    val readOnly = questionnaireViewModel.getSubmittingFlow().collectAsState()
    // This is true only when the answer's editability conditions pass and the question is editable
    // given the submitting flag. It decides whether the field is enabled and whether the dialog
    // may open.
    val hasAnswer = EditabilityConditionsUtil.isEditable(currentAnswerOrParent) && QuestionEditability.isEditable(questions, readOnly.value)
    // This is the error flag, not an enabled flag. It is true when the error item id is non-null,
    // non-empty and not "0". For example, an id of "0" shows no error, while "12" turns on isError
    // and the message text.
    val enabled = itemIds.value != null && itemIds.value!!.isNotEmpty() && itemIds.value != "0"
    // Computed only on first composition from the field's date in the certificate answer; a null
    // or blank date becomes "", so localAnswer is never null.
    val localAnswer = remember {
        mutableStateOf<String?>(CertificateAttributes.getCertificateValue(questions.itemId!!, currentAnswerOrParent).orEmpty())
    }

    // Keyed on Unit, so it runs once when the composable enters composition. Once localAnswer is
    // filled, later matches fail the empty check, so the first matching non-empty original answer
    // wins.
    androidx.compose.runtime.LaunchedEffect(Unit) {
        // Takes over the original answer of a repeated question when nothing is entered yet
        if (isRepeatable && questionnaireViewModel.getOriginalAnswers().size != 0) {
            for (item in questionnaireViewModel.getOriginalAnswers().values) {
                if (item.itemId == questions.itemId) {
                    if (null != item.answer && item.answer!!.isNotEmpty() && (localAnswer.value == null || localAnswer.value!!.isEmpty())) {
                        localAnswer.value = item.answer
                    }
                }
            }
        }
    }

    // The field value is rebuilt from localAnswer on each recomposition. The non-null assertion
    // holds because localAnswer starts as a non-null string and is only given non-null strings.
    textValue.value = TextFieldValue(localAnswer.value!!)
    // Once there is a value, the label switches from the "please select date" hint to the date
    // label.
    if (!localAnswer.value.isNullOrEmpty()) {
        hint.value = stringResource(com.sap.ariba.mint.R.string.DATE)
    }

    AnimatedVisibility(visible = canAnswer) {
        MaterialTheme(
            colors = lightColors(
                primary = colorResource(id = com.sap.ariba.mint.R.color.blue1),
                onPrimary = colorResource(id = com.sap.ariba.mint.R.color.white),
                primaryVariant = colorResource(id = com.sap.ariba.mint.R.color.blue1)
            )
        ) {
            MaterialDialog(
                dialogState = dialogState,
                buttons = {
                    positiveButton(text = "Ok")
                    negativeButton(text = "Cancel")
                }
            ) {
                // The question's own pattern is used if present. Otherwise the default gives a
                // two-digit month, a two-digit day and a four-digit year, joined by dots.
                val dateFormatPattern = questions.dateFormat ?: "MM.dd.yyyy"
                datepicker { date ->
                    val formatted = date.format(DateTimeFormatter.ofPattern(dateFormatPattern))
                    // Wrapping the string in a TextFieldValue and reading .text back yields the
                    // same formatted string.
                    localAnswer.value = TextFieldValue(formatted).text
                    hint.value = ApplicationState.instance!!.getString(com.sap.ariba.mint.R.string.DATE)
                    // Non-repeatable answers are written straight to the date's field of the
                    // certificate answer. Repeatable ones go through the updater instead.
                    if (!isRepeatable) {
                        CertificateAttributes.setCertificateValue(questions.itemId!!, currentAnswerOrParent, localAnswer.value!!)
                    }
                    if (isRepeatable) {
                        RepeatableAnswerUpdater.updateAnswer(
                            currentAnswerOrParent,
                            repeatableQuestionId,
                            repeatIndex,
                            repeatSubIndex,
                            localAnswer.value!!,
                            questions
                        )
                    }
                    // Validation receives the current focus flag, the new value, the previously
                    // shown error message, a zero index and the existing error item id. Its result
                    // replaces both flows, which drive the error flag and message.
                    val error: QuestionnaireError = DateFieldValidations.getDateError(
                        focused.value,
                        questions,
                        qResponse,
                        localAnswer.value!!,
                        currentAnswerOrParent,
                        errorMessages.value,
                        0,
                        currentAnswerOrParent.errorResponse.itemId,
                        isRepeatable
                    )
                    errorFlow.value = error.errorString
                    itemIdFlow.value = error.itemId
                }
            }
        }
        // This stays true and onValueChange ignores input, so typing never changes the value; only
        // the date picker does.
        var isReadOnlyField = true
        AnimatedVisibility(visible = true) {
            ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                val (dateField, errorText) = createRefs()
                val dateInteractionSource = remember { MutableInteractionSource() }
                // Listens to the text field's interactions and opens the dialog on a press release
                // when hasAnswer is true. The effect restarts when hasAnswer changes, so the flag
                // it captures stays current. The clickable modifier below applies the same check.
                LaunchedEffect(dateInteractionSource, hasAnswer) {
                    dateInteractionSource.interactions.collect { interaction ->
                        if (interaction is PressInteraction.Release) {
                            CertificateDateConditionalShow(hasAnswer, dialogState)()
                        }
                    }
                }
                OutlinedTextField(
                    value = localAnswer.value ?: "",
                    onValueChange = { },
                    readOnly = isReadOnlyField,
                    enabled = hasAnswer,
                    isError = enabled,
                    label = { Text(text = hint.value) },
                    interactionSource = dateInteractionSource,
                    modifier = Modifier
                        .constrainAs(dateField) { top.linkTo(parent.top) }
                        .onFocusChanged(CertificateDateFocusChangedListener(focused))
                        .semantics(properties = CertificateDateTestTagSemantics())
                        .clickable(onClick = CertificateDateConditionalShow(hasAnswer, dialogState))
                )
                // The error message is placed directly below the field and only when the error
                // flag is set; a null message shows as empty text.
                if (enabled) {
                    Text(
                        text = errorMessages.value ?: "",
                        color = MaterialTheme.colors.error,
                        modifier = Modifier.constrainAs(errorText, CertificateDateConstraintBlock(dateField))
                    )
                }
            }
        }
    }

}

/**
 * Returns true only when the answer is non-null and non-empty. A whitespace-only answer such as "
 * " counts as answered because the first check returns early. Null or "" reach the blank check and
 * give false.
 */
fun isAnswered(currentAnswer: AnswersItem): Boolean {
    var result = true
    if (currentAnswer.answer != null && currentAnswer.answer!!.isNotEmpty()) {
        return result
    }
    if (currentAnswer.answer.isNullOrBlank()) {
        result = false
    }
    return result
}

/**
 * True for any non-empty string, including " ", because isNotEmpty alone decides. Only "" gives
 * false.
 */
fun hasText(text: String): Boolean {
    return text.isNotEmpty() || text.isNotBlank()
}
