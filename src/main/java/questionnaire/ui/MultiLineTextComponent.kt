/*
 * Renders one text question of a questionnaire, multi-line by default or single-line when
 * singleLine is set, and keeps its answer in step with what is typed. It first finds the
 * AnswersItem: for a repeatable question it scans the view model's repeatable answers for a
 * matching item and alternative, otherwise it takes the response's answer at aIndex. The typed
 * text lives in remembered state. A non-repeatable answer is written on every keystroke, while a
 * repeatable one is pushed through RepeatableAnswerUpdater when focus changes, and validation also
 * runs on focus change. Validation results drive the border colour and error message. Below the
 * field, a tooltip icon, the error text with a character counter, reference documents and comments
 * with attachments are chained top to bottom in a ConstraintLayout.
 */
package questionnaire.ui

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.text.HtmlCompat
import questionnaire.attachment.CommentAttachmentComponent
import questionnaire.attachment.ReferenceDocsComponent
import app.balloon.ImageBalloonAnchor
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import app.questionnaire4.EditabilityConditionsUtil
import app.questionnaire4.NoIndication
import app.questionnaire4.QuestionEditability
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire4.RepeatableAnswerManager.RepeatableAnswerUpdater
import app.questionnaire4.TextUtil
import app.questionnaire4.VisibilityConditionsUtil
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.navigation.NavHostController
import questionnaire.validation.QuestionnaireValidations
import questionnaire.validation.TextFieldErrorValidationUtils
import app.questionnaire5.QuestionnaireViewModel

/**
 * aIndex picks the answer out of qResponse.answers only for non-repeatable questions, and
 * repeatableQuestionId is the key into the view model's repeatable answer map only when
 * isRepeatable is true; singleLine changes both the field's height rule and which validator runs.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
fun MultiLineComponent(
    navController: NavHostController,
    questions: ItemsItem,
    aIndex: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    isRepeatable: Boolean = false,
    repeatableQuestionId: String,
    singleLine: Boolean = false
) {
    // Each of these three is assigned exactly once in one of the two branches below, so later code
    // can read them without null checks.
    val answer: AnswersItem
    val repeatableRowIndex: Int
    val repeatableColIndex: Int

    if (isRepeatable) {
        var _answer: AnswersItem = AnswersItem()
        var _repeatableRowIndex = 0
        var _repeatableColIndex = 0

        // The flow's current value is read once per composition and not collected, so a change to
        // the map does not by itself recompose this question.
        val repeatableAnswers = questionnaireViewModel.repeatableAnswersFlow.value
        // The non-null assertion throws if the map has no entry for repeatableQuestionId.
        val repeatedAnswerData = repeatableAnswers[repeatableQuestionId]!!

        // Every row and every column is scanned and the last match wins. If nothing matches,
        // answer stays a fresh AnswersItem and both indices stay 0.
        repeatedAnswerData.forEachIndexed { innerIndex, repeatableRepeatableAnswer ->
            repeatableRepeatableAnswer.answers.forEachIndexed { _index, ansItem ->
                if (ansItem.itemId == questions.itemId) {
                    // A matching item counts only if its alternative equals the selected index as
                    // text; with selected index 2, only alternative "2" matches. A matching item
                    // whose alternative is null makes the assertion throw.
                    val currentAltKey =
                        ansItem.alternative!! == questionnaireViewModel.getSelectedIndex().toString()
                    if (currentAltKey) {
                        _answer = ansItem
                        _repeatableRowIndex = innerIndex
                        _repeatableColIndex = _index
                    }
                }
            }
        }
        // The results are copied out of the temporary vars so that answer and the indices can stay
        // vals.
        answer = _answer
        repeatableRowIndex = _repeatableRowIndex
        repeatableColIndex = _repeatableColIndex
    } else {
        // Throws if the response has no answers list or if aIndex is out of its range.
        answer = qResponse.answers!![aIndex]
        repeatableRowIndex = 0
        repeatableColIndex = 0
    }

    if (!isRepeatable) {
        // Only a non-repeatable question is registered through the response and its index, because
        // its answer is located by aIndex.
        QuestionnaireHolder.setClientItemsItem(
            questions,
            qResponse,
            aIndex
        )
    }

    if (isRepeatable) {
        // A repeatable question is registered with the answer found above instead. The two flags
        // below tie that answer to its parent repeatable question.
        QuestionnaireHolder.setClientItems(
            questions,
            answer
        )
        answer.isRepeatableClientConfigured = true
        answer.repetableParentQuestionId = repeatableQuestionId
    }

    // isTaxLoading is null until the LiveData emits. The comparison with true further down treats
    // null as not loading.
    val isTaxLoading by questionnaireViewModel.isLoadingTaxLiveData.observeAsState()
    // remember has no key, so the text is taken from the answer only on the first composition;
    // later changes to answer.answer do not reset the field.
    var textfieldvalue by remember { mutableStateOf(if (!answer.answer.isNullOrEmpty()) answer.answer else "") }

    // Prefills an empty repeatable field from a saved answer without an alternative
    LaunchedEffect(Unit) {
        // Runs once when the question enters composition. After the first qualifying backup fills
        // the field, textfieldvalue is no longer empty, so later matches are skipped and the first
        // one wins.
        if (isRepeatable && questionnaireViewModel.getAnswersBackup().isNotEmpty()) {
            for (ans in questionnaireViewModel.getAnswersBackup()) {
                if (ans.itemId == questions.itemId && !ans.answer.isNullOrEmpty() && textfieldvalue.isNullOrEmpty() && ans.alternative == null) {
                    textfieldvalue = ans.answer
                    answer.answer = ans.answer
                    // The prefilled text is also written to the repeatable store at the row and
                    // column found above, so it counts as an answer without the user typing.
                    RepeatableAnswerUpdater.updateAnswer(
                        answer,
                        repeatableQuestionId,
                        repeatableRowIndex,
                        repeatableColIndex,
                        textfieldvalue!!,
                        questions
                    )
                }
            }
        }
    }

    // index is the character count shown in the counter and passed to the validators. It is
    // updated on each edit and when display text is cut.
    var index by remember { mutableStateOf(textfieldvalue!!.length) }
    var error by mutableStateOf(false)

    // Both flows are rebuilt on each composition from answer.errorResponse. The shown error
    // therefore follows what the validators left on the answer, while the focus handler can also
    // push values into the current flows.
    val selectedErrorString = MutableStateFlow(answer.errorResponse.errorString)
    val errorString by selectedErrorString.collectAsState()
    val selectedItemId = MutableStateFlow(answer.errorResponse.itemId)
    val errorId by selectedItemId.collectAsState()
    // Read, so a submit that ends composes the question again with what its check set on the answer.
    questionnaireViewModel.getSubmittingFlow().collectAsState().value
    // An item id of "0" counts as no error, the same as null or empty. For example, errorId "0"
    // shows no message and leaves the border gray.
    val showErrorMessage = !errorId.isNullOrEmpty() && errorId != "0"
    val focusRequester = remember { FocusRequester() }
    val resource = LocalContext.current.resources
    val editableConditionSatisfied = EditabilityConditionsUtil.evaluateEditability(answer)
    // The field is read-only when the answer's editability conditions fail, when
    // QuestionEditability says no, or while tax data is loading.
    val isEditable = editableConditionSatisfied && QuestionEditability.isEditable(
        questions, isTaxLoading == true
    )
    val visibilityConditionSatisfied = VisibilityConditionsUtil.isVisible(answer)
    // Starts as the full text and is replaced only when the text is cut to the maximum length
    // below.
    var trimmedValue = textfieldvalue
    AnimatedVisibility(visible = visibilityConditionSatisfied) {
        Column {
            TextUtil.showClickableUrlText(
                "${questions.qualifiedNumber}  ${
                    HtmlCompat.fromHtml(
                        "${questions.label}${if (questions.required == true) " *" else ""}",
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    )
                }",
                questionnaireViewModel
            )
            // The five references are chained vertically: field, tooltip row, error row, reference
            // documents, then attachments.
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth()
                    .padding(bottom = dimensionResource(R.dimen.dp_16))
            ) {
                val (textField, errorRow, toolTipRow, referenceDocsColumn, attachmentsColumn) = createRefs()

                // A single-line (short text) field keeps its natural height.
                val textFieldModifier = if (singleLine) Modifier.fillMaxWidth() else Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .heightIn(
                        min = dimensionResource(R.dimen.multiline_min_height),
                        max = dimensionResource(R.dimen.multiline_min_height)
                    )
                val borderWidth = dimensionResource(R.dimen.dp_1)
                // Red takes priority whenever an error message is shown; otherwise the colour
                // depends on the error flag.
                val borderColor = if (showErrorMessage) {
                    colorResource(R.color.red1)
                } else if (!error) {
                    colorResource(R.color.gray9)
                } else {
                    colorResource(R.color.blue1)
                }
                // Text longer than the maximum length is cut for display and the counter follows it
                val displayedText = if (questions.maxLength != null) {
                    // Example: with maxLength 10 and a 14-character saved answer, the field shows
                    // the first 10 characters and the counter reads 10, but textfieldvalue keeps
                    // all 14 until the user edits.
                    if (textfieldvalue?.length!! <= questions.maxLength!!) {
                        textfieldvalue
                    } else {
                        // This runs during composition, so index is also reset here to the cut
                        // length.
                        trimmedValue = textfieldvalue?.substring(0, questions.maxLength!!)
                        index = trimmedValue?.length!!
                        trimmedValue
                    }
                } else {
                    textfieldvalue
                }
                OutlinedTextField(
                    value = displayedText.toString(),
                    onValueChange = {
                        if (questions.maxLength != null) {
                            // An edit that would exceed the maximum is dropped whole rather than
                            // cut. With maxLength 5 and "abcd" in the field, pasting "xy" gives
                            // "abcdxy", which is rejected, and the field keeps "abcd".
                            if (it.length <= questions.maxLength!!) {
                                textfieldvalue = it
                            }
                        } else {
                            textfieldvalue = it
                        }
                        index = textfieldvalue!!.length
                        if (!isRepeatable) {
                            // Only non-repeatable answers are written per keystroke. Repeatable
                            // ones reach their store in the focus handler below.
                            answer.answer = textfieldvalue
                        }
                    },
                    modifier = textFieldModifier
                        .border(
                            borderWidth,
                            borderColor,
                            RoundedCornerShape(resource.getInteger(R.integer.rounded_corner_radius))
                        )
                        .constrainAs(textField) {
                            // Only the field's top is constrained; the other blocks hang below it.
                            top.linkTo(parent.top)
                        }
                        .focusRequester(focusRequester)
                        .onFocusChanged {
                            // Runs whenever the field gains or loses focus, and then both syncs a
                            // repeatable answer and revalidates.
                            if (!error) {
                                if (isRepeatable) {
                                    // Writes the current text into the repeatable store at the row
                                    // and column located at the start, so a repeatable answer is
                                    // saved when the user enters or leaves the field.
                                    RepeatableAnswerUpdater.updateAnswer(
                                        answer,
                                        repeatableQuestionId,
                                        repeatableRowIndex,
                                        repeatableColIndex,
                                        textfieldvalue!!,
                                        questions
                                    )
                                }
                                // A single-line field is checked against the question's
                                // validation pattern, a multi-line one only for being filled.
                                val questionnaireError = if (singleLine) TextFieldErrorValidationUtils.validateFocusedInput(
                                    it,
                                    questions,
                                    qResponse,
                                    textfieldvalue!!,
                                    answer,
                                    errorString,
                                    index,
                                    answer.errorResponse.itemId,
                                    isRepeatable
                                ) else QuestionnaireValidations.validateRequiredText(
                                    it.isFocused,
                                    questions,
                                    qResponse,
                                    textfieldvalue!!,
                                    answer,
                                    errorString,
                                    index,
                                    answer.errorResponse.itemId,
                                    isRepeatable
                                )
                                // The validator's result goes into the flows collected above, so
                                // the red border and message update without waiting for a submit.
                                selectedErrorString.value = questionnaireError.errorString
                                selectedItemId.value = questionnaireError.itemId
                            }
                        }
                        .semantics { testTag = "MultiLineTextComponentOutLinedTextfield1" },
                    readOnly = !isEditable,
                    textStyle = TextStyle(fontSize = 18.sp),
                    keyboardOptions = KeyboardOptions.Default,
                    singleLine = singleLine,
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        textColor = colorResource(R.color.gray8),
                        backgroundColor = colorResource(R.color.white),
                        cursorColor = colorResource(R.color.blue1),
                        focusedBorderColor = colorResource(R.color.blue1),
                        focusedLabelColor = colorResource(R.color.gray6),
                        unfocusedLabelColor = colorResource(R.color.gray6)
                    )
                )

                // The row is anchored under the field at the end edge and stays empty when the
                // question has no tooltip.
                Row(
                    modifier = Modifier
                        .background(colorResource(R.color.white))
                        .wrapContentWidth()
                        .padding(top = dimensionResource(R.dimen.dp_5))
                        .constrainAs(toolTipRow) {
                            top.linkTo(textField.bottom)
                            end.linkTo(parent.end)
                        },
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // The same interaction source is passed with NoIndication to the container,
                    // the icon and the balloon anchor.
                    val interactionSource = remember { MutableInteractionSource() }
                    if (!questions.toolTip.isNullOrBlank()) {
                        ConstraintLayout(
                            modifier = Modifier
                                .height(dimensionResource(R.dimen.dp_20))
                                .width(dimensionResource(R.dimen.dp_15))
                                .indication(interactionSource, NoIndication)
                        ) {
                            val (helpIcon, balloonAnchor) = createRefs()
                            Icon(
                                painter = painterResource(R.drawable.help_text_icon),
                                contentDescription = "Questionnaire_MultiLineText_Icon1",
                                modifier = Modifier
                                    .padding(top = dimensionResource(R.dimen.dp_3))
                                    .indication(interactionSource, NoIndication)
                                    .constrainAs(helpIcon) {},
                                tint = colorResource(R.color.blue1)
                            )
                            // The balloon is anchored to the help icon, shows the question's
                            // tooltip text, and is shown aligned below the anchor by the callback.
                            ImageBalloonAnchor(
                                helpIcon,
                                Modifier
                                    .fillMaxWidth()
                                    .indication(interactionSource, NoIndication)
                                    .aspectRatio(0.85f)
                                    .semantics { testTag = "MultiLineTextComponentImageBaloonAnchor1" },
                                questions.toolTip
                            ) { balloon, anchor ->
                                balloon.showAlignBottom(anchor)
                            }
                        }
                    }
                }

                // The error row sits under the tooltip row, and its 5 dp top padding is applied
                // only while the field is editable.
                Row(
                    modifier = Modifier
                        .background(colorResource(R.color.white))
                        .fillMaxWidth()
                        .padding(top = (if (isEditable) 5 else 0).dp)
                        .constrainAs(errorRow) {
                            top.linkTo(toolTipRow.bottom)
                            start.linkTo(parent.start)
                        },
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // A read-only field shows neither the error message nor the character counter.
                    AnimatedVisibility(visible = isEditable) {
                        // The weights 10 and 2 give the error text ten twelfths of the row's width
                        // and the counter the remaining two twelfths.
                        Column(modifier = Modifier.weight(10f)) {
                            AnimatedVisibility(visible = showErrorMessage) {
                                Text(
                                    text = errorString,
                                    modifier = Modifier
                                        .wrapContentHeight()
                                        .fillMaxWidth()
                                        .semantics { testTag = "MultiLineTextComponentText1" },
                                    color = colorResource(R.color.red1),
                                    fontSize = 14.sp,
                                    maxLines = 3
                                )
                            }
                        }
                        Column(modifier = Modifier.weight(2f)) {
                            Text(
                                text = if (questions.maxLength != null) "$index/${questions.maxLength}" else "",
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .wrapContentHeight()
                                    .semantics { testTag = "MultiLineTextComponentText2" },
                                color = colorResource(R.color.gray1),
                                fontSize = 14.sp,
                                textAlign = TextAlign.End
                            )
                        }
                    }
                }

                // The column is always laid out, even when empty, so the attachments column below
                // always has a reference to link to.
                Column(
                    modifier = Modifier.constrainAs(referenceDocsColumn) {
                        top.linkTo(errorRow.bottom)
                    }
                ) {
                    // Reference documents are shown only when the question lists at least one.
                    if (!questions.referenceDocs.isNullOrEmpty()) {
                        Column {
                            ReferenceDocsComponent(
                                navController,
                                questions,
                                aIndex,
                                qResponse,
                                questionnaireViewModel,
                                isRepeatable,
                                repeatableQuestionId
                            )
                        }
                    }
                }

                // Chained under the reference documents column, so it moves up when that column is
                // empty.
                Column(
                    modifier = Modifier.constrainAs(attachmentsColumn) {
                        top.linkTo(referenceDocsColumn.bottom)
                    }
                ) {
                    // Comments and attachments appear only when the question explicitly allows
                    // them; null counts as not allowed.
                    if (questions.allowAttachmentsAndComments == true) {
                        CommentAttachmentComponent(
                            navController,
                            questions,
                            aIndex,
                            qResponse,
                            questionnaireViewModel,
                            Modifier,
                            isRepeatable,
                            repeatableQuestionId
                        )
                    }
                }
            }
        }
    }
}
