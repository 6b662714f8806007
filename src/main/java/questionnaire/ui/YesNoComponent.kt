/*
 * Renders a questionnaire yes/no question as two buttons when it is editable, or as read-only text
 * when it is not, and keeps the chosen value on a shared answer object as the string "true" or
 * "false". YesNoComponent first works out which answer it edits: either one entry of the
 * response's answer list or one cell of the view model's repeatable answer grid. On every
 * composition it then derives two remembered flags from that answer's text, one flag per button.
 * Button clicks write the answer directly and, for repeatable questions, also pass it with its row
 * and column to RepeatableAnswerManager. highlightBorderColor and highlightColor turn a button's
 * selected flag and the required-error flag into border and fill colors, while markRequiredError
 * and yesNoTooltip are separate helpers for the model's required-answer check and a question-mark
 * icon that anchors a tooltip balloon.
 */
package questionnaire.ui

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.text.HtmlCompat
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import com.sap.ariba.mint.R
import androidx.navigation.NavController
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire4.EditabilityConditionsUtil
import app.questionnaire4.NoIndication
import app.questionnaire4.QuestionEditability
import app.questionnaire4.VisibilityConditionsUtil
import app.questionnaire4.RepeatableAnswerManager
import app.questionnaire4.TextUtil
import app.balloon.ImageBalloonAnchor
import app.questionnaire5.QuestionnaireViewModel

/**
 * Draws one yes/no question. When isRepeatable is false, aIndex picks the answer from
 * qResponse.answers. When it is true, repeatableQuestionId keys the view model's repeatable answer
 * map, the selected index picks the cell, and qResponse and aIndex are not read for the answer.
 * Answer resolution, holder registration and flag derivation all run again on each recomposition;
 * only the backup restore is limited to the first composition.
 */
@Composable
fun YesNoComponent(
    navController: NavController,
    questions: ItemsItem,
    aIndex: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    isRepeatable: Boolean = false,
    repeatableQuestionId: String
) {
    // Row and column of the matched cell in the repeatable grid. They stay 0 when no cell matches,
    // so later updates then target row 0, column 0.
    var rowIndex = 0
    var colIndex = 0
    var trackedAnswer: AnswersItem

    if (isRepeatable) {
        trackedAnswer = AnswersItem()
        // The map lookup uses !!, so a repeatableQuestionId absent from the map throws. A cell
        // matches when its itemId equals this question's and its alternative equals the selected
        // index as a string, for example selected index 2 matches alternative "2". A later match
        // overwrites an earlier one, and with no match the answer stays the fresh AnswersItem
        // created above, which is not part of the grid.
        val repeatableResponse =
            questionnaireViewModel.getRepeatableAnswersMutable().value[repeatableQuestionId]!!
        repeatableResponse.forEachIndexed { rowindex, row ->
            row.answers.forEachIndexed { columnindex, col ->
                if (col.itemId == questions.itemId) {
                    // alternative is asserted non-null only after the itemId check, so a cell of
                    // this question with a null alternative throws.
                    if (col.alternative!! == questionnaireViewModel.getSelectedIndex().toString()) {
                        rowIndex = rowindex
                        colIndex = columnindex
                        trackedAnswer = col
                    }
                }
            }
        }
    } else {
        // Non-repeatable answers are taken by position, so a null answers list or an aIndex
        // outside its range throws.
        trackedAnswer = qResponse.answers!![aIndex]
    }

    // Held in a val so the effect and both click handlers below all refer to the single answer
    // object resolved above.
    val currentAnswer = trackedAnswer

    // These fields are set on every composition, before any click or backup restore can use the
    // answer.
    if (isRepeatable) {
        QuestionnaireHolder.setClientItems(questions, currentAnswer)
        currentAnswer.isRepeatableClientConfigured = true
        currentAnswer.repetableParentQuestionId = repeatableQuestionId
    }
    // Keyed on Unit, so it runs once when the question enters composition. A backup entry is
    // copied only if it is for this item, has non-empty text and a null alternative, and the
    // current answer is still empty. After the first copy the answer is no longer empty, so later
    // entries are skipped: backups "true" then "false" for this item restore "true".
    LaunchedEffect(Unit) {
        if (isRepeatable && questionnaireViewModel.getAnswersBackup().isNotEmpty()) {
            questionnaireViewModel.getAnswersBackup().forEach { eachAnswer ->
                if ((eachAnswer.itemId == questions.itemId) && (!eachAnswer.answer.isNullOrEmpty()) && (currentAnswer.answer.isNullOrEmpty()) && eachAnswer.alternative == null) {
                    currentAnswer.answer = eachAnswer.answer
                    RepeatableAnswerManager.updateAnswer(currentAnswer, repeatableQuestionId, rowIndex, colIndex, eachAnswer.answer, questions)
                }
            }
        }
    }

    // checkedState means Yes is selected and checkedStateValue means No is selected. Both are
    // remembered, but the answer text overwrites them on each composition, so the answer object
    // decides the selection.
    val checkedState = remember { mutableStateOf(false) }
    val checkedStateValue = remember { mutableStateOf(false) }

    if (!isRepeatable) {
        // Non-repeatable questions register the question with the whole response and the answer's
        // index in the shared holder, again on each composition.
        QuestionnaireHolder.setClientItemsItem(questions, qResponse, aIndex)
    }

    // Error text shown under the buttons, read from the answer's errorResponse on each
    // composition.
    val validationToggleError = currentAnswer.errorResponse.errorString
    // Switches both buttons to their error colors once a required question shows its error; the
    // only assignment sets it to true.
    val validationRequied = remember { mutableStateOf(false) }
    // Sets the two flags from the answer text, compared ignoring case. "TRUE" selects Yes, "false"
    // selects No, and any other text, null or empty clears both. The branches for an empty answer
    // differ only in the error check and give the same result.
    if (currentAnswer.answer.isNullOrEmpty() && !currentAnswer.errorResponse.itemId.equals("0")) {
        checkedState.value = false
        checkedStateValue.value = false
    }
    else if (currentAnswer.answer.isNullOrEmpty() == false) {
        if (currentAnswer.answer.equals("true", true)) {
            checkedState.value = true
            checkedStateValue.value = false
        } else if (currentAnswer.answer.equals("false", true)) {
            checkedState.value = false
            checkedStateValue.value = true
        } else {
            checkedState.value = false
            checkedStateValue.value = false
        }
    }
    else if (currentAnswer.answer.isNullOrEmpty() == true) {
        checkedState.value = false
        checkedStateValue.value = false
    }
    else if (currentAnswer.answer.isNullOrEmpty() == false && currentAnswer.errorResponse.itemId.equals("0")
    ) {
        if (currentAnswer.answer.equals("true", true)) {
            checkedState.value = true
            checkedStateValue.value = false
        } else if (currentAnswer.answer.equals("false", true)) {
            checkedState.value = false
            checkedStateValue.value = true
        } else {
            checkedState.value = false
            checkedStateValue.value = false
        }

    } else {
        checkedState.value = false
        checkedStateValue.value = false
    }

    // Visibility comes from the answer's conditions. Editability needs both the answer's own
    // conditions and the question's rules under the current edit mode.
    val isVisible = VisibilityConditionsUtil.isVisible(currentAnswer)
    // Collected as state, so a change of edit mode recomposes the question and re-evaluates
    // editability.
    val editMode = questionnaireViewModel.editModeState().collectAsState()
    // Read, so a submit that ends composes the question again with what its check set on the answer.
    questionnaireViewModel.getSubmittingFlow().collectAsState().value
    val isEditable = EditabilityConditionsUtil.isEditable(currentAnswer) && QuestionEditability.isEditable(questions, editMode.value)

    // The whole question, buttons or read-only text, animates in and out as isVisible changes.
    AnimatedVisibility(visible = isVisible) {
        if (isEditable) {
            Column {
                // The label is the number, two spaces, then the HTML label with " *" appended when
                // the question is required. Concatenating the parsed Spanned into a String keeps
                // only its plain text, not its styling.
                TextUtil.showClickableUrlText(
                    questions.qualifiedNumber + "  " + HtmlCompat.fromHtml(
                        questions.label + if (questions.required == true) {
                            " *"
                        } else {
                            ""
                        }, HtmlCompat.FROM_HTML_MODE_COMPACT
                    ),
                    questionnaireViewModel
                )
                // Yes is linked to the top start of the layout and No starts at Yes's end, so the
                // two buttons sit side by side.
                ConstraintLayout(Modifier.fillMaxHeight().fillMaxWidth()) {
                    val (yesField, noField) = createRefs()
                    // The click sets the flags at once and stores the answer as the string "true",
                    // which the derivation above reads back on the next composition. For
                    // repeatable questions the answer is also pushed to the grid at the tracked
                    // row and column.
                    Button(
                        onClick = {
                            checkedState.value = true
                            checkedStateValue.value = false
                            currentAnswer.answer = "true"

                            //For Repetable Questions
                            if (isRepeatable) {
                                RepeatableAnswerManager.updateAnswer(
                                    currentAnswer,
                                    repeatableQuestionId,
                                    rowIndex,
                                    colIndex,
                                    currentAnswer.answer,
                                    questions
                                )
                            }
                        },
                        modifier = Modifier.constrainAs(yesField) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                        },
                        border = BorderStroke(
                            dimensionResource(id = R.dimen.dp_1),
                            highlightBorderColor(checkedState, questions, true, validationRequied.value)
                        ),
                        colors = ButtonDefaults.buttonColors(
                            highlightColor(checkedState, questions, true, validationRequied.value)
                        )
                    ) {
                        // Both buttons pass yesField as true to the color helpers, so their colors
                        // differ only by which flag each one passes.
                        Text(
                            text = "Yes",
                            textAlign = TextAlign.Center,
                            color = colorResource(id = R.color.gray8)
                        )
                    }

                    // Mirror of Yes: stores "false", selects No and clears Yes.
                    Button(
                        onClick = {
                            checkedState.value = false
                            checkedStateValue.value = true
                            currentAnswer.answer = "false"

                            if (isRepeatable) {
                                RepeatableAnswerManager.updateAnswer(
                                    currentAnswer,
                                    repeatableQuestionId,
                                    rowIndex,
                                    colIndex,
                                    currentAnswer.answer,
                                    questions
                                )
                            }
                        },
                        modifier = Modifier.constrainAs(noField) {
                            top.linkTo(parent.top)
                            start.linkTo(yesField.end)
                        },
                        border = BorderStroke(
                            dimensionResource(id = R.dimen.dp_1),
                            highlightBorderColor(checkedStateValue, questions, true, validationRequied.value)
                        ),
                        colors = ButtonDefaults.buttonColors(
                            highlightColor(checkedStateValue, questions, true, validationRequied.value)
                        )
                    ) {
                        Text(
                            text = "No",
                            textAlign = TextAlign.Center,
                            color = colorResource(id = R.color.gray8)
                        )
                    }
                }
                // A required question's error message under the buttons, which then take the error borders
                if (!currentAnswer.errorResponse.itemId.equals("0") && questions.required == true) {
                    // The flag is set from inside composition, so the buttons drawn above take
                    // their error colors only on the recomposition that follows.
                    Text(text = validationToggleError, color = colorResource(id = R.color.red1), fontSize = 14.sp)
                    validationRequied.value = true
                }
            }
        } else {
            Column {
                Divider(
                    color = colorResource(id = R.color.gray9),
                    thickness = dimensionResource(id = R.dimen.dp_1)
                )
                // The read-only label leaves out the required marker that the editable label adds.
                Text(
                    text = questions.qualifiedNumber + "  " + HtmlCompat.fromHtml(
                        questions.label, HtmlCompat.FROM_HTML_MODE_COMPACT
                    ),
                    modifier = Modifier
                        .padding(
                            dimensionResource(id = R.dimen.dp_0),
                            dimensionResource(id = R.dimen.dp_12),
                            dimensionResource(id = R.dimen.dp_0),
                            dimensionResource(id = R.dimen.dp_12)
                        )
                        .semantics { },
                    color = colorResource(id = R.color.gray8),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily(Font(R.font.roboto_regular))
                )
                // Read-only view of the given answer
                ConstraintLayout(Modifier.fillMaxHeight().fillMaxWidth()) {
                    val (answerField) = createRefs()
                    // Uses the same case-insensitive mapping as the buttons; any other text, null
                    // included, shows as empty.
                    Text(
                        text = if (currentAnswer.answer.equals("true", true)) {
                            "Yes"
                        } else if (currentAnswer.answer.equals("false", true)) {
                            "No"
                        } else {
                            ""
                        },
                        modifier = Modifier.constrainAs(answerField) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                        },
                        color = colorResource(id = R.color.gray8)
                    )
                }
            }
        }
    }
}


/**
 * Border color for one button. With no error shown it is blue4 when the button's flag is set and
 * gray9 otherwise. With the error shown it is red2 whether or not the button is selected. A false
 * yesField gives gray9 in every case.
 */
@SuppressLint("ResourceAsColor")
@Composable
fun highlightBorderColor(checkedStateToggle: MutableState<Boolean>, question: ItemsItem, yesField: Boolean, validationToggleError: Boolean): Color {
        //Checked
        if (yesField && validationToggleError == false) {
            if(checkedStateToggle.value == true) {
               return colorResource(id = R.color.blue4)
            }
            else {
                return colorResource(id = R.color.gray9)
            }
        }
        //Error
        else if (yesField && validationToggleError) {
            return colorResource(id = R.color.red2)
        }
        //Border
        else {
            return colorResource(id = R.color.gray9)
        }
}

/**
 * Fill color for one button. Without an error it is blue4 when selected and white when not. With
 * an error a selected button stays blue4 and an unselected one turns red3, so choosing Yes after a
 * required error gives a blue4 fill inside a red2 border. A false yesField gives gray5.
 */
@SuppressLint("ResourceAsColor")
@Composable
fun highlightColor(checkedStateToggle: MutableState<Boolean>, question: ItemsItem, yesField: Boolean, validationToggleError: Boolean): Color {

    //Checked
        if (yesField && validationToggleError == false) {
            if(checkedStateToggle.value == true) {
                return colorResource(id = R.color.blue4)
            }
            else {
                return colorResource(id = R.color.white)
            }

        }
        //Error
        else if (yesField && validationToggleError) {
            if(checkedStateToggle.value == true) {
                return colorResource(id = R.color.blue4)
            }
            else {
                return colorResource(id = R.color.red3)
            }
        }
        //Background color
        else {
            return colorResource(id = R.color.gray5)
        }
}

/**
 * Runs the model's required-answer check only when errorResponse has a non-null itemId other than
 * "0" and the question's required flag is true. A null or false required flag skips the check
 * entirely.
 */
fun markRequiredError(
    currentAnswer: AnswersItem,
    questions: ItemsItem
) {
    if (currentAnswer.errorResponse.itemId != null && !currentAnswer.errorResponse.itemId.equals("0")
        && questions.required != null
    ) {
        if (questions.required!!)
            QuestionnaireHolder.getQModel().validateRequiredAnswer(currentAnswer)
    }
}

/**
 * Draws nothing when the tooltip is null or blank. Otherwise it draws a small box sized from
 * dimension resources, holding the question-mark icon that anchors the balloon.
 */
@Composable
fun yesNoTooltip(interactionSource: MutableInteractionSource, questions: ItemsItem) {
    if (!questions.toolTip.isNullOrBlank()) {
        // All three modifiers share one interaction source with NoIndication, so pressing
        // shows no ripple.
        ConstraintLayout(
            Modifier
                .height(dimensionResource(id = R.dimen.dp_20))
                .width(dimensionResource(id = R.dimen.dp_15))
                .indication(interactionSource, NoIndication)
        ) {
            val (toolTipRef) = createRefs()
            // The icon's content description is a fixed identifier string, not the question text.
            Icon(
                painterResource(id = R.drawable.ico_question_mark),
                "Questionnaire_YesNoComponent_Icon1",
                modifier = Modifier
                    .padding(top = dimensionResource(id = R.dimen.dp_3))
                    .indication(interactionSource, NoIndication)
                    .constrainAs(toolTipRef) {
                        top.linkTo(parent.top)
                    },
                tint = colorResource(id = R.color.blue1)
            )
            // A tap on the icon shows the tooltip balloon below it.
            ImageBalloonAnchor(
                toolTipRef,
                Modifier
                    .fillMaxWidth()
                    .indication(interactionSource, NoIndication)
                    .aspectRatio(0.85f),
                questions.toolTip
            ) { balloon, anchor ->
                balloon.showAlignBottom(anchor)
            }
        }
    }
}
