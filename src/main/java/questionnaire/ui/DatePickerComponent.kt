/*
 * Shows one date question of a questionnaire as a read-only field that opens a Material
 * date-picker dialog. The composable first finds the answer object it edits. For a repeatable
 * question it scans the view model's repeatable answers by item id and selected alternative.
 * Otherwise it takes qResponse.answers[aIndex]. It then registers that answer with
 * QuestionnaireHolder. Picking a date writes the date string into that answer, and into
 * RepeatableAnswerManager for repeatables, and clears the local error flows. DateOnlyTextField
 * draws the field with colours chosen by enabled, empty and error state, plus an optional tooltip
 * below it.
 */
package questionnaire.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import kotlin.jvm.internal.Ref
import androidx.compose.foundation.focusable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Repeatable.RepeatableAnswer
import app.questionnaire4.RepeatableAnswerManager
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire4.EditabilityConditionsUtil
import app.questionnaire4.QuestionEditability
import app.questionnaire4.NoIndication
import app.questionnaire4.VisibilityConditionsUtil
import app.questionnaire5.QuestionnaireViewModel
import androidx.navigation.NavController
import com.vanpra.composematerialdialogs.MaterialDialog
import com.vanpra.composematerialdialogs.datetime.date.datepicker
import com.vanpra.composematerialdialogs.rememberMaterialDialogState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Preconditions: when isRepeatable, the view model's repeatable answers must contain
 * repeatableQuestionId, and when not, qResponse.answers must be non-null with aIndex in range;
 * otherwise the `!!` operators below throw.
 */
@Composable
fun DatePickerComponent(
    navController: NavController,
    questions: ItemsItem,
    aIndex: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    isRepeatable: Boolean,
    repeatableQuestionId: String
){

    // The dialog is shown by a click on the field and hidden on close or as soon as a date is
    // picked.
    val dialogState = rememberMaterialDialogState()
    val pleaseSelectDate = stringResource(id = R.string.PLEASE_SELECT_DATE)

    var date by remember { mutableStateOf(TextFieldValue()) }
    // Starts as the select-a-date prompt and switches to the DATE string once selectedDate is
    // non-empty; it serves as both the dialog title and the field label.
    var formattedDate by remember { mutableStateOf(pleaseSelectDate) }
    // Set true when the field is clicked and false when the dialog closes or a date is picked.
    var enabled by remember { mutableStateOf(false) }

    // Position of the matching answer inside the repeatable answers
    var repeatableIndex = 0
    // These are plain locals, recomputed on every recomposition and captured by the picker and
    // clear lambdas. The scan does not stop at a match, so the last match wins. Example: a match
    // at entry 2, item 1, whose alternative equals the selected index as a string gives
    // repeatableIndex 2 and answerIndex 1. With no match, a fresh AnswersItem is used and both
    // indices stay 0.
    var answerIndex = 0
    val currentAnswer: AnswersItem = if (isRepeatable) {
        var answer = AnswersItem()
        questionnaireViewModel.getRepeatableAnswersMutable().value[repeatableQuestionId]!!.forEachIndexed { index, repeatableAnswer: RepeatableAnswer ->
            repeatableAnswer.answers.forEachIndexed { itemIndex, item ->
                if (item.itemId == questions.itemId) {
                    // The alternative is compared as text with the selected index; a matching item
                    // with a null alternative makes `!!` throw.
                    if (item.alternative!! == questionnaireViewModel.getSelectedIndex().toString()) {
                        repeatableIndex = index
                        answerIndex = itemIndex
                        answer = item
                    }
                }
            }
        }
        answer
    } else {
        qResponse.answers!![aIndex]
    }

    if (!isRepeatable) {
        // Registration runs on every recomposition, not once.
        QuestionnaireHolder.setClientItemsItem(questions, qResponse, aIndex)
    }
    if (isRepeatable) {
        QuestionnaireHolder.setClientItems(questions, currentAnswer)
        // These flags are set on the answer object itself, not on Compose state, so setting them
        // causes no recomposition.
        currentAnswer.isRepeatableClientConfigured = true
        currentAnswer.repetableParentQuestionId = repeatableQuestionId
    }

    // The submitting state feeds both the editability check and the keys of the two remembered
    // error flows below.
    val questionnaireEditable = questionnaireViewModel.getSubmittingFlow().collectAsState()
    // Both flows are rebuilt from currentAnswer.errorResponse only when its values change or a
    // submit starts or ends, so a submit's check shows even when it sets the same error again.
    val errorString = remember(currentAnswer.errorResponse.errorString, questionnaireEditable.value) { MutableStateFlow(currentAnswer.errorResponse.errorString) }
    val errorStringState = errorString.collectAsState()
    val errorItemId = remember(currentAnswer.errorResponse.itemId, questionnaireEditable.value) { MutableStateFlow(currentAnswer.errorResponse.itemId) }
    val errorItemIdState = errorItemId.collectAsState()
    val isVisible = VisibilityConditionsUtil.isVisible(currentAnswer)
    val isEditable = EditabilityConditionsUtil.isEditable(currentAnswer) &&
            QuestionEditability.isEditable(questions, questionnaireEditable.value)
    // An error item id that is null, empty or "0" is treated as no error; any other id, for
    // example "Q12", marks the field as in error.
    val hasError = !errorItemIdState.value.isNullOrEmpty() && errorItemIdState.value != "0"

    // Seeded once from the stored answer; because remember has no key, later changes to
    // currentAnswer.answer made elsewhere are not picked up here.
    var selectedDate by remember {
        mutableStateOf(if (!currentAnswer.answer.isNullOrBlank()) currentAnswer.answer else "")
    }

    // Take over a prefilled answer for a repeatable question when nothing is selected yet
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs once each time this composable enters composition. A backup
        // answer is taken only when its item id matches, its answer is non-empty, no date is
        // selected yet and its alternative is null. Because selectedDate is filled by the first
        // such answer, any later matches are skipped.
        if (isRepeatable && questionnaireViewModel.getAnswersBackup().isNotEmpty()) {
            questionnaireViewModel.getAnswersBackup().forEach { prefilledAnswer ->
                if (prefilledAnswer.itemId == questions.itemId) {
                    if (!prefilledAnswer.answer.isNullOrEmpty()) {
                        if (selectedDate.isNullOrEmpty() && prefilledAnswer.alternative == null) {
                            selectedDate = prefilledAnswer.answer
                            currentAnswer.answer = prefilledAnswer.answer
                            RepeatableAnswerManager.updateAnswer(
                                currentAnswer,
                                repeatableQuestionId,
                                repeatableIndex,
                                answerIndex,
                                selectedDate!!,
                                questions
                            )
                        }
                    }
                }
            }
        }
    }

    // selectedDate only ever holds "" or a non-empty string, so the `!!` here cannot fail.
    date = TextFieldValue(selectedDate!!)
    if (!selectedDate.isNullOrEmpty()) {
        formattedDate = stringResource(id = R.string.DATE)
    }

    // The whole question, dialog included, animates in and out as the visibility conditions
    // change.
    AnimatedVisibility(visible = isVisible) {
        MaterialTheme(
            colors = lightColors(
                primary = colorResource(id = R.color.blue1),
                onPrimary = colorResource(id = R.color.white),
                primaryVariant = colorResource(id = R.color.blue1)
            )
        ) {
            // Dismissing the dialog only hides it; the stored answer is left unchanged.
            MaterialDialog(
                dialogState = dialogState,
                onCloseRequest = {
                    enabled = false
                    it.hide()
                }
            ) {
                // With waitForPositiveButton false, the callback fires as soon as a day is tapped.
                // pickedDate.toString() stores the date in ISO year-month-day form.
                datepicker(
                    title = formattedDate,
                    waitForPositiveButton = false
                ) { pickedDate ->
                    selectedDate = pickedDate.toString()
                    currentAnswer.answer = selectedDate
                    if (isRepeatable) {
                        RepeatableAnswerManager.updateAnswer(
                            currentAnswer,
                            repeatableQuestionId,
                            repeatableIndex,
                            answerIndex,
                            selectedDate!!,
                            questions
                        )
                    }
                    // Emptying both flows hides the error text at once. The flows are rebuilt from
                    // errorResponse only when its values or the submitting state change.
                    errorString.value = ""
                    errorItemId.value = ""
                    enabled = false
                    dialogState.hide()
                }
            }
        }
        // A remembered BooleanRef survives recomposition, but changing it does not trigger one.
        // The error text is therefore suppressed on the first composition and can show from the
        // next recomposition on.
        val isFirstLoad = remember { Ref.BooleanRef().apply { element = true } }
        AnimatedVisibility(visible = true) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // onValueChange does nothing, so typing never changes the value; a date comes only
                // from the dialog or from clearing.
                DateOnlyTextField(
                    value = TextFieldValue(selectedDate.orEmpty()),
                    onValueChange = {},
                    modifier = Modifier.clickable(enabled = isEditable) {
                        // The clickable is enabled only when the question is editable, so a
                        // read-only question never opens the dialog.
                        enabled = true
                        dialogState.show()
                    },
                    enabled = isEditable,
                    isError = hasError,
                    questions = questions,
                    label = { Text(text = formattedDate) }
                )
                // A picked date can be cleared: the answer is emptied and checked again.
                if (isEditable && !selectedDate.isNullOrEmpty()) {
                    Text(
                        text = stringResource(id = R.string.CLEAR),
                        modifier = Modifier.clickable {
                            // An AnswerValidator is built from the current answer, IntRef copies
                            // of both indices, the error flows and a fresh state holding the date
                            // before clearing. It is invoked at once, and selectedDate is emptied
                            // only after it returns.
                            AnswerValidator(
                                currentAnswer, isRepeatable, repeatableQuestionId, Ref.IntRef().apply { element = repeatableIndex },
                                Ref.IntRef().apply { element = answerIndex }, questions, qResponse, errorStringState, errorString,
                                errorItemId, mutableStateOf(selectedDate.orEmpty())
                            )()
                            selectedDate = ""
                        },
                        color = colorResource(id = R.color.blue1)
                    )
                }
                if (hasError && !isFirstLoad.element) {
                    Text(
                        text = errorStringState.value.orEmpty(),
                        color = colorResource(id = R.color.red1)
                    )
                }
            }
            // This runs at the end of the content lambda, after the error check above has already
            // read the first-load flag.
            isFirstLoad.element = false
        }
    }

}

/**
 * Read-only text field with a calendar icon. A blank value is replaced by the select-a-date
 * prompt, and the label appears only when the value is non-blank. The caller's modifier is applied
 * to the outer box, the field and a transparent overlay, so a clickable passed in reacts to taps
 * on the field.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun DateOnlyTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier.semantics { testTagsAsResourceId = true },
    enabled: Boolean,
    isError: Boolean,
    questions: ItemsItem,
    label: @Composable() (() -> Unit)
) {
    val text = if (value.text.isBlank()) TextFieldValue(
        stringResource(id = R.string.PLEASE_SELECT_DATE)
    ) else value

    var colors: TextFieldColors
    // The first matching branch wins, so error colours appear only for an enabled, blank field.
    // Example: enabled with text "x" and isError true takes the first branch and keeps the grey
    // indicator.
    if (enabled && !value.text.isBlank()) {
        colors = TextFieldDefaults.textFieldColors(
            textColor = colorResource(id = R.color.gray8),
            backgroundColor = colorResource(id = R.color.white),
            unfocusedIndicatorColor = colorResource(id = R.color.gray9)
        )
    } else if (enabled && isError) {
        colors = TextFieldDefaults.textFieldColors(
            textColor = colorResource(id = R.color.gray6),
            backgroundColor = colorResource(id = R.color.white),
            unfocusedIndicatorColor = colorResource(id = R.color.red1),
            focusedIndicatorColor = colorResource(id = R.color.red1),
            errorIndicatorColor = colorResource(id = R.color.red1)
        )
    } else if (enabled && value.text.isBlank()) {
        colors = TextFieldDefaults.textFieldColors(
            textColor = colorResource(id = R.color.gray6),
            backgroundColor = colorResource(id = R.color.white),
            unfocusedIndicatorColor = colorResource(id = R.color.gray9)
        )
    } else if (!enabled && !value.text.isBlank()) {
        // A disabled field with a value gets a white indicator on its white background, so no
        // underline is visible.
        colors = TextFieldDefaults.textFieldColors(
            textColor = colorResource(id = R.color.gray8),
            backgroundColor = colorResource(id = R.color.white),
            unfocusedIndicatorColor = colorResource(id = R.color.white)
        )
    } else {
        colors = TextFieldDefaults.textFieldColors(
            textColor = colorResource(id = R.color.gray8),
            backgroundColor = colorResource(id = R.color.white),
            unfocusedIndicatorColor = colorResource(id = R.color.gray9)
        )
    }

    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxSize()
            .padding(bottom = dimensionResource(id = R.dimen.dp_12))
    ) {
        val (textFieldRef, tooltipRef) = createRefs()
        // The overlay Box below is drawn last, so it sits on top and gets taps first; with the
        // caller's clickable in modifier, this opens the dialog instead of the text field taking
        // the touch.
        Box(modifier = modifier.fillMaxSize(1f)) {
            TextField(
                value = text,
                onValueChange = onValueChange,
                modifier = modifier
                    .fillMaxSize(1f)
                    .semantics { testTagsAsResourceId = true },
                textStyle = TextStyle(
                    fontSize = 18.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_regular))
                ),
                label = if (!value.text.isBlank()) label else null,
                trailingIcon = {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_calendar_range),
                        contentDescription = null,
                        tint = colorResource(id = if (enabled) R.color.gray6 else R.color.gray9)
                    )
                },
                colors = colors
            )
            // Invisible layer covering the text field
            Box(
                modifier = modifier
                    .matchParentSize()
                    .alpha(0f)
                    .fillMaxSize(1f)
            )
        }
        // Pairing this source with NoIndication lets the tooltip text take focus without any
        // visual focus effect.
        val interactionSource = remember { MutableInteractionSource() }
        val toolTip = questions.toolTip
        // The tooltip is shown only when the question has a non-blank tooltip text.
        val showTooltip = !toolTip.isNullOrBlank()
        AnimatedVisibility(
            visible = showTooltip,
            modifier = Modifier
                .background(colorResource(id = R.color.white))
                .padding(top = dimensionResource(id = R.dimen.dp_20))
                .indication(interactionSource, NoIndication)
                .constrainAs(tooltipRef) {
                    top.linkTo(textFieldRef.bottom)
                    start.linkTo(textFieldRef.start)
                }
        ) {
            Text(
                text = questions.toolTip.orEmpty(),
                modifier = Modifier.focusable(interactionSource = interactionSource)
            )
        }
    }
}

/**
 * The second check implies the first, so the result is true for any non-null, non-empty answer,
 * including one of only spaces, and false for null or "".
 */
fun isAnswerFilled(currentAnswer: AnswersItem): Boolean {
    return (!currentAnswer.answer.isNullOrEmpty() || !currentAnswer.answer.isNullOrBlank())
}

/**
 * True for any non-empty text, including "  ", and false only for "".
 */
fun isNonBlank(text: String): Boolean {
    return text.isNotEmpty() || text.isNotBlank()
}
