/*
 * Renders a date question whose answer is picked from a calendar dialog.
 * DatePickerSingleSelectOtherPickList keeps the answer text in remembered state, opens the dialog
 * when the field is tapped, and passes that text to DateOnlyTextOtherField. DateOnlyTextOtherField
 * draws a text field with a calendar icon and the question's tooltip. Choosing a date writes its
 * text into the state, which recomposes the field with the new value, while error colouring
 * combines the answer's error response with editability checks against the view model's validation
 * state.
 */
package questionnaire.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavController
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import com.vanpra.composematerialdialogs.MaterialDialog
import com.vanpra.composematerialdialogs.datetime.date.datepicker
import com.vanpra.composematerialdialogs.rememberMaterialDialogState
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire4.EditabilityConditionsUtil
import app.questionnaire4.QuestionEditability
import app.questionnaire4.NoIndication
import kotlinx.coroutines.flow.MutableStateFlow
import app.questionnaire5.QuestionnaireViewModel

/**
 * Keeps no state of its own: the caller owns the value and supplies tap handling through modifier,
 * which is applied to the outer box, the text field and the overlay alike.
 */
@Composable
fun DateOnlyTextOtherField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    hasError: Boolean,
    questions: ItemsItem,
    label: @Composable () -> Unit
) {
    // A blank value is shown as the "please select date" placeholder text
    val textValue = if (!value.text.isBlank()) {
        value
    } else {
        // The placeholder becomes the field's actual text rather than a hint, which is why the
        // label is hidden for blank values further down.
        TextFieldValue(stringResource(R.string.PLEASE_SELECT_DATE))
    }
    // Branches are tested in order, so when a value is present and the field is enabled, the first
    // branch wins even if hasError is true: enabled, non-blank and erroring still gets the grey
    // underline.
    val colors = if (isEnabled && !value.text.isBlank()) {
        TextFieldDefaults.textFieldColors(
            textColor = colorResource(R.color.gray8),
            backgroundColor = colorResource(R.color.white),
            unfocusedIndicatorColor = colorResource(R.color.gray9)
        )
    } else if (isEnabled && hasError) {
        // Reached only when the field is enabled and its text is blank, because non-blank enabled
        // values took the first branch. All three indicator colours are red, so the underline
        // stays red whether or not the field has focus.
        TextFieldDefaults.textFieldColors(
            textColor = colorResource(R.color.gray6),
            backgroundColor = colorResource(R.color.white),
            unfocusedIndicatorColor = colorResource(R.color.red1),
            focusedIndicatorColor = colorResource(R.color.red1),
            errorIndicatorColor = colorResource(R.color.red1)
        )
    } else if (isEnabled && value.text.isBlank()) {
        // Enabled, blank and without an error, so the placeholder is drawn in the lighter grey.
        TextFieldDefaults.textFieldColors(
            textColor = colorResource(R.color.gray6),
            backgroundColor = colorResource(R.color.white),
            unfocusedIndicatorColor = colorResource(R.color.gray9)
        )
    } else if (!isEnabled && !value.text.isBlank()) {
        // Disabled with a value: the underline takes the background colour, so it disappears white
        // on white.
        TextFieldDefaults.textFieldColors(
            textColor = colorResource(R.color.gray8),
            backgroundColor = colorResource(R.color.white),
            unfocusedIndicatorColor = colorResource(R.color.white)
        )
    } else {
        // Disabled and blank, the only case left after the four checks above.
        TextFieldDefaults.textFieldColors(
            textColor = colorResource(R.color.gray8),
            backgroundColor = colorResource(R.color.white),
            unfocusedIndicatorColor = colorResource(R.color.gray9)
        )
    }
    ConstraintLayout(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .padding(bottom = dimensionResource(R.dimen.dp_12))
            .semantics { testTag = "DataPickerSingleselectOtherPickListConstraLayout1" }
    ) {
        val (textFieldRef, toolTipRef) = createRefs()
        Box(
            modifier = modifier
                .fillMaxWidth(1f)
                .semantics { testTag = "DataPickerSingleselectOtherPickListBox1" }
        ) {
            // The label is passed only for non-blank values, so the placeholder shows on its own
            // without a floating label above it.
            TextField(
                value = textValue,
                onValueChange = onValueChange,
                modifier = modifier
                    .fillMaxWidth(1f)
                    .semantics { testTag = "DataPickerSingleselectOtherPickListTextField1" },
                textStyle = TextStyle(
                    fontSize = 18.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_regular))
                ),
                label = if (!value.text.isBlank()) label else null,
                trailingIcon = {
                    Icon(
                        imageVector = Icons.Filled.DateRange,
                        contentDescription = null,
                        tint = if (isEnabled) colorResource(R.color.blue1) else colorResource(R.color.gray6)
                    )
                },
                colors = colors
            )
            // Invisible layer over the text field that takes the modifier's input handling
            Box(
                modifier = modifier
                    .matchParentSize()
                    .alpha(0f)
                    .fillMaxWidth(1f)
                    .semantics { testTag = "DataPickerSingleselectOtherPickListOverlay1" }
            )
        }
        // remember keeps the same interaction source across recompositions, and it is paired with
        // NoIndication on the tooltip.
        val interactionSource = remember { MutableInteractionSource() }
        val toolTip = questions.toolTip
        val hasToolTip = !toolTip.isNullOrBlank()
        // The tooltip is composed only when the question's tooltip is non-null and non-blank, and
        // it animates in or out when that changes.
        AnimatedVisibility(
            visible = hasToolTip,
            modifier = Modifier
                .background(colorResource(R.color.white))
                .padding(top = dimensionResource(R.dimen.dp_20))
                .indication(interactionSource, NoIndication)
                .constrainAs(toolTipRef) { top.linkTo(textFieldRef.bottom) }
                .semantics { testTag = "DataPickerSingleselectOtherPickListToolTip1" }
        ) {
            Text(text = questions.toolTip.orEmpty())
        }
    }
}

/**
 * Binds the answer at qResponse.answers[aIndex] to the field. answers must be non-null and aIndex
 * in range, or the lookup below throws.
 */
@Composable
fun DatePickerSingleSelectOtherPickList(
    navController: NavController,
    questions: ItemsItem,
    aIndex: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    isReadOnly: Boolean
) {
    val dialogState = rememberMaterialDialogState()
    val pleaseSelectDate = stringResource(R.string.PLEASE_SELECT_DATE)
    val dateLabel = remember { mutableStateOf(pleaseSelectDate) }
    val currentAnswer = qResponse.answers!![aIndex]
    // Only in editable mode, the holder receives this item, response and index on every
    // composition.
    if (!isReadOnly) {
        QuestionnaireHolder.setClientItemsItem(questions, qResponse, aIndex)
    }
    // Starts false, so the field uses its disabled colours until the first tap. Nothing here sets
    // it back to false.
    var isOtherSelected by remember { mutableStateOf(false) }
    val errorStringFlow = MutableStateFlow(currentAnswer.errorResponse.errorString)
    val errorString = errorStringFlow.collectAsState()
    val itemIdFlow = MutableStateFlow(currentAnswer.errorResponse.itemId)
    itemIdFlow.collectAsState()
    // Collecting the validation state makes a change in it recompose this function and re-evaluate
    // showError.
    val validationState = questionnaireViewModel.getValidationState().collectAsState()
    val showError = EditabilityConditionsUtil.isEditable(currentAnswer) &&
            QuestionEditability.isEditable(questions, validationState.value)
    // The initial text comes from the stored answer, with null or blank turned into an empty
    // string. remember then keeps picked or typed text across recompositions.
    var answerText by remember {
        mutableStateOf(if (!currentAnswer.answer.isNullOrBlank()) currentAnswer.answer else "")
    }
    // Once any answer text exists, the label switches to the date caption. Nothing here switches
    // it back when the text is cleared.
    if (!answerText.isNullOrEmpty()) {
        dateLabel.value = stringResource(R.string.DATE)
    }
    AnimatedVisibility(
        visible = true,
        modifier = Modifier.semantics { testTag = "DataPickerSingleselectOtherPickListVisibility1" }
    ) {
        MaterialTheme(
            colors = lightColors(
                primary = colorResource(R.color.blue1),
                onPrimary = colorResource(R.color.white),
                primaryVariant = colorResource(R.color.blue1)
            )
        ) {
            MaterialDialog(dialogState = dialogState) {
                // With waitForPositiveButton false, each date the user selects is written
                // immediately rather than only on confirmation. The date's toString yields ISO
                // year-month-day text.
                datepicker(waitForPositiveButton = false) { date ->
                    answerText = date.toString()
                }
            }
        }
        AnimatedVisibility(
            visible = true,
            modifier = Modifier.semantics { testTag = "DataPickerSingleselectOtherPickListVisibility2" }
        ) {
            // A new TextFieldValue is built from answerText on each composition, and typed edits
            // flow back into answerText through onValueChange.
            DateOnlyTextOtherField(
                value = TextFieldValue(answerText.orEmpty()),
                onValueChange = { answerText = it.text },
                modifier = Modifier.clickable(enabled = !isReadOnly) {
                    isOtherSelected = true
                    dialogState.show()
                },
                isEnabled = isOtherSelected,
                hasError = showError && !errorString.value.isNullOrBlank(),
                questions = questions,
                label = { Text(text = dateLabel.value) }
            )
        }
    }
}

/**
 * Returns true for any non-null, non-empty answer, including whitespace only. For example, a
 * single space passes isNotEmpty and returns true, while null makes both safe calls null and so
 * returns false.
 */
fun hasAnswer(currentAnswer: AnswersItem): Boolean {
    return currentAnswer.answer?.isNotEmpty() == true ||
            currentAnswer.answer?.isNotBlank() == true
}
