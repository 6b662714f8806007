/*
 * Shows a multiple-choice questionnaire question as its numbered label and a tappable summary
 * line, and opens a checkbox dialog for changing the chosen values. MultiSelectPickList finds the
 * question's answer, either in a repeatable group or in the response's answer list, and registers
 * it with QuestionnaireHolder. It then turns the stored values into the dialog's starting list and
 * a summary text. The dialog edits a mutable list of strings and, on Apply, hands a copy of it to
 * the caller. The caller passes that copy to SelectionChangeHandler together with the state
 * holders and flows built here. A free-text "Other" value travels through all of these as
 * "Other{]" followed by the typed text.
 */
package app.picklist.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.text.HtmlCompat
import questionnaire.attachment.CommentAttachmentComponent
import questionnaire.attachment.ReferenceDocsComponent
import androidx.navigation.NavController
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import java.text.NumberFormat
import kotlin.jvm.internal.Ref.IntRef
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.MutableStateFlow
import app.questionnaire.model.AnswerType
import app.questionnaire4.EditabilityConditionsUtil
import app.questionnaire4.QuestionEditability
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire4.RepeatableAnswerManager
import app.questionnaire4.VisibilityConditionsUtil
import app.questionnaire5.QuestionnaireViewModel

/**
 * Dialog that lists each acceptable value with a checkbox and, when isMultiSelect is true, an
 * extra "Other" row with a text field. The chosen strings start as a copy of defaultsSelected.
 * Checking or unchecking a value adds it to or removes it from that copy. Apply drops every entry
 * holding "{]", appends "Other{]" plus the typed text while Other is checked, passes a new
 * ArrayList to onSubmitButtonClick, and then calls onDismissRequest. Cancel only dismisses, so
 * changes made in the dialog are never reported. Options must not be null.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun MultiSelectDialog(
    questions: ItemsItem,
    questionnaireViewModel: QuestionnaireViewModel,
    title: String,
    Options: List<String>?,
    defaultsSelected: ArrayList<String>,
    onSubmitButtonClick: (ArrayList<String>) -> Unit,
    isMultiSelect: Boolean,
    onDismissRequest: () -> Unit
) {
    // State holding the selected item
    val selected = remember { mutableStateOf(defaultsSelected.toMutableList()) }
    // Enables the Apply button. It is recomputed while the Other row is composed, so Apply is
    // disabled only while Other is checked and its text is empty.
    val isEnabled = remember { mutableStateOf(true) }

    // True while Other is checked and its text field is shown. It starts false and is switched on
    // when an incoming entry already carries the "{]" marker.
    val mVisibility = remember { mutableStateOf(false) }
    // Reset to 0 on every composition and set only when a restored Other text is a single space.
    var otherIndex = 0

    val context = LocalContext.current
    val mWindowManager: WindowManager =
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val mDispM: DisplayMetrics = DisplayMetrics()
    @Suppress("DEPRECATION")
    mWindowManager.defaultDisplay.getMetrics(mDispM)
    // Converts the screen height from pixels to dp, because a dp is a pixel at 160 dpi. For
    // example, 2400 px at 480 dpi gives 2400 × 160 / 480 = 800 dp.
    val mHeightDp: Double = mDispM.heightPixels * (160.0 / mDispM.densityDpi)

    val visibility = remember { mutableStateOf(false) }
    // The fraction digits for numeric Other text, 2 when the question sets none. Setting the
    // minimum and the maximum to the same value pads and rounds to exactly that many digits, in
    // the device's default locale.
    val precision = questions.precision ?: 2
    val numberFormatter = NumberFormat.getNumberInstance()
    numberFormatter.maximumFractionDigits = precision
    numberFormatter.minimumFractionDigits = precision

    // Back presses do not close the dialog. A tap outside it still calls onDismissRequest, because
    // DialogProperties keeps that default. usePlatformDefaultWidth = false lets the content choose
    // its own width.
    Dialog(
        onDismissRequest = { onDismissRequest() },
        properties = DialogProperties(dismissOnBackPress = false, usePlatformDefaultWidth = false)
    ) {
        // The Other free text, remembered inside the dialog content so it lasts only as long as
        // the dialog is shown.
        var text by remember { mutableStateOf("") }


        // Between 200 dp and 850 dp tall. The option list inside gets its own, smaller limit.
        Column(
            modifier = Modifier
                .heightIn(min = 200.dp, max = 850.dp)
                .padding(bottom = dimensionResource(id = R.dimen.dp_10))
                .background(colorResource(id = R.color.white))
        ) {
            Text(
                title,
                modifier = Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.dp_24),
                        top = dimensionResource(id = R.dimen.dp_20),
                        end = dimensionResource(id = R.dimen.dp_24),
                        bottom = dimensionResource(id = R.dimen.dp_20)
                    )
                    .semantics { },
                color = colorResource(id = R.color.black),
                fontSize = 20.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight(500),
                fontFamily = FontFamily(Font(R.font.roboto))
            )

            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = dimensionResource(id = R.dimen.dp_25)),
                color = colorResource(id = R.color.gray10),
                thickness = 1.dp
            )

            // The option list scrolls once it passes 75% of the screen height. For example, an 800
            // dp screen gives a limit of 600 dp.
            Column(
                modifier = Modifier
                    .heightIn(
                        min = dimensionResource(id = R.dimen.dp_100),
                        max = percentageOfScreenHeight(mHeightDp, 75).dp
                    )
                    .verticalScroll(rememberScrollState())
            ) {
                // One row per acceptable value. Each row's checked state starts from whether the
                // current list holds that exact string.
                Options!!.forEach { item ->
                    val isSelected = remember { mutableStateOf(selected.value.contains(item)) }
                    // A stored "Other" answer is kept as "Other{]<text>"
                    selected.value.forEachIndexed { index, value ->
                        if (value.contains("{]") && !mVisibility.value) {
                            // Once Other is on, later options skip this scan, so only the first
                            // entry that carries the marker is restored.
                            mVisibility.value = true
                            // Takes the text after the marker, for example "Blue" from
                            // "Other{]Blue". "Other{]" with nothing after it gives an empty
                            // string, which disables Apply.
                            text = value.split("{]")[1]
                            if (text == " ") {
                                otherIndex = index
                            }
                        }
                    }
                    // Tapping anywhere on the row does the same as tapping its checkbox: it flips
                    // the row state and adds the value to, or removes it from, the list.
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .selectable(
                                selected = isSelected.value,
                                onClick = {
                                    isSelected.value = !isSelected.value
                                    if (isSelected.value) {
                                        selected.value.add(item)
                                    } else {
                                        // List.remove removes only the first matching string.
                                        selected.value.remove(item)
                                    }
                                }
                            )
                            .padding(bottom = dimensionResource(id = R.dimen.dp_24))
                            .padding(end = dimensionResource(id = R.dimen.dp_24))
                            .padding(start = dimensionResource(id = R.dimen.dp_24))
                    ) {
                        var unit = String()
                        var unitPosition = String()
                        // The first key of the unit map is taken as the unit and its value as the
                        // placement. Only "after" and "before" change the label.
                        val unitMap = questionnaireViewModel.getUnitPlacement(questions)
                        if (unitMap != null && unitMap.size > 0) {
                            unit = unitMap.keys.toMutableList()[0]
                            unitPosition = unitMap.values.toMutableList()[0]
                        }
                        // For example, with unit "kg" placed "after", the option "5" reads "5 kg"
                        // and "before" gives "kg 5". Date answers are formatted by the view model
                        // and show no unit.
                        val optionText = if (!questions.answerType.equals(AnswerType.Date.value)) {
                            if (unitPosition == "after") {
                                item + " " + unit
                            } else if (unitPosition == "before") {
                                unit + " " + item
                            } else {
                                item
                            }
                        } else {
                            questionnaireViewModel.formatDateValue(item, questions)
                        }
                        Text(
                            text = optionText!!,
                            modifier = Modifier
                                .weight(0.9f)
                                .semantics { },
                            color = colorResource(id = R.color.black),
                            fontSize = 16.sp,
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight(400),
                            fontFamily = FontFamily(Font(R.font.roboto))
                        )
                        Checkbox(
                            checked = isSelected.value,
                            onCheckedChange = {
                                isSelected.value = it
                                if (it) {
                                    selected.value.add(item)
                                } else {
                                    selected.value.remove(item)
                                }
                            },
                            modifier = Modifier
                                .padding(end = dimensionResource(id = R.dimen.dp_4))
                                .weight(0.1f)
                                .semantics { },
                            colors =
                            CheckboxDefaults.colors(
                                checkedColor = colorResource(id = R.color.blue1),
                                uncheckedColor = colorResource(id = R.color.gray1)
                            )
                        )
                    }
                    // The Other row is added once, after the last option. A caller passes true
                    // only when the question allows values outside its acceptable values. With an
                    // empty option list no Other row appears.
                    if (isMultiSelect && Options.indexOf(item) == Options.size - 1) {
                        // A single space counts as text here, so it keeps Apply enabled.
                        if (mVisibility.value) {
                            isEnabled.value = text != ""
                        } else {
                            isEnabled.value = true
                        }

                        // Unchecking Other, from the row or from its checkbox, removes every "{]"
                        // entry and clears the text. Checking it again therefore starts with an
                        // empty field.
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .selectable(
                                    selected = mVisibility.value,
                                    onClick = {
                                        mVisibility.value = !mVisibility.value
                                        if (!mVisibility.value) {
                                            selected.value.removeAll { it.contains("{]") }
                                            text = ""
                                        }
                                    }
                                )
                                .padding(start = dimensionResource(id = R.dimen.dp_24))
                                .padding(end = dimensionResource(id = R.dimen.dp_24))
                                .padding(bottom = dimensionResource(id = R.dimen.dp_24))
                                .animateContentSize()
                        ) {
                            Text(
                                "Other",
                                modifier = Modifier
                                    .weight(0.9f)
                                    .semantics { },
                                color = colorResource(id = R.color.black),
                                fontSize = 16.sp,
                                fontStyle = FontStyle.Normal,
                                fontWeight = FontWeight(400),
                                fontFamily = FontFamily(Font(R.font.roboto))
                            )
                            Checkbox(
                                checked = mVisibility.value,
                                onCheckedChange = {
                                    mVisibility.value = it
                                    if (!it) {
                                        selected.value.removeAll { value -> value.contains("{]") }
                                        text = ""
                                    }
                                },
                                modifier = Modifier
                                    .padding(end = dimensionResource(id = R.dimen.dp_4))
                                    .weight(0.1f)
                                    .semantics { },
                                colors =
                                CheckboxDefaults.colors(
                                    checkedColor = colorResource(id = R.color.blue1),
                                    uncheckedColor = colorResource(id = R.color.gray1)
                                )
                            )
                        }

                        // The text field appears only while Other is checked. Money and
                        // DecimalNumber answers get a numeric keyboard and a "0" placeholder.
                        if (mVisibility.value) {
                            val focusManager = LocalFocusManager.current
                            val keyboardController = LocalSoftwareKeyboardController.current
                            val isNumeric = questions.answerType.equals(AnswerType.Money.value) ||
                                questions.answerType.equals(AnswerType.DecimalNumber.value)
                            TextField(
                                value = text,
                                onValueChange = { text = it },
                                modifier = Modifier
                                    .padding(
                                        start = dimensionResource(id = R.dimen.dp_24),
                                        end = dimensionResource(id = R.dimen.dp_24)
                                    )
                                    .fillMaxWidth()
                                    .onFocusChanged { focusState ->
                                        if (!focusState.isFocused && isNumeric) {
                                            // Formats numeric text when the field loses focus, for
                                            // example "1234.5" becomes "1,234.50" with precision 2
                                            // in an English locale. Text that does not parse as a
                                            // number is left as typed. Because the IME action is
                                            // Done, onDone clears focus and this formatting runs.
                                            text.toDoubleOrNull()?.let { text = numberFormatter.format(it) }
                                        }
                                    }
                                    .semantics { },
                                placeholder = {
                                    Text(text = if (isNumeric) "0" else "")
                                },
                                keyboardOptions = KeyboardOptions(
                                    keyboardType = if (!isNumeric) KeyboardType.Text else KeyboardType.Number,
                                    imeAction = ImeAction.Done
                                ),
                                keyboardActions = KeyboardActions(
                                    onDone = {
                                        focusManager.clearFocus()
                                        keyboardController?.hide()
                                    },
                                    onNext = {
                                        focusManager.moveFocus(FocusDirection.Down)
                                    }
                                ),
                                singleLine = true,
                                colors = TextFieldDefaults.textFieldColors(
                                    textColor = colorResource(id = R.color.black),
                                    disabledTextColor = colorResource(id = R.color.black),
                                    backgroundColor = colorResource(id = R.color.white),
                                    focusedIndicatorColor = colorResource(id = R.color.blue1),
                                    unfocusedIndicatorColor = colorResource(id = R.color.gray10)
                                )
                            )
                            Divider(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = dimensionResource(id = R.dimen.dp_20)),
                                color = colorResource(id = R.color.gray10),
                                thickness = dimensionResource(id = R.dimen.dp_1)
                            )
                        }
                        // Without Other checked, a plain divider closes the list. With it checked,
                        // the divider after the text field takes its place.
                        if (!mVisibility.value) {
                            Divider(
                                modifier = Modifier.fillMaxWidth(),
                                color = colorResource(id = R.color.gray10),
                                thickness = dimensionResource(id = R.dimen.dp_1)
                            )
                        }
                    }
                }
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(id = R.dimen.dp_13))
                    .padding(end = dimensionResource(id = R.dimen.dp_17))
                    .padding(bottom = dimensionResource(id = R.dimen.dp_14)),
                horizontalArrangement = Arrangement.Center
            ) {
                // Dismisses without calling onSubmitButtonClick, so the caller's values stay as
                // they were.
                TextButton(
                    onClick = {
                        onDismissRequest()
                    },
                    modifier = Modifier.semantics { }
                ) {
                    Text(
                        "Cancel"
                    )
                }
                // Removing the old marker entries first keeps at most one Other entry. For
                // example, ["Red", "Other{]Old"] with Other checked and text "Teal" is submitted
                // as ["Red", "Other{]Teal"].
                TextButton(
                    onClick = {
                        selected.value.removeAll { it.contains("{]") }
                        if (mVisibility.value) {
                            selected.value.add("Other{]" + text)
                        }
                        onSubmitButtonClick(ArrayList(selected.value))
                        onDismissRequest()
                    },
                    enabled = isEnabled.value,
                    modifier = Modifier
                        .padding(start = dimensionResource(id = R.dimen.dp_28))
                        .semantics { }
                ) {
                    Text(
                        "Apply"
                    )
                }
            }

        }

    }
}

/**
 * Returns the given percentage of a height, rounded to the nearest whole number. For example,
 * 853.3 × 75 / 100 = 639.975 gives 640.
 */
private fun percentageOfScreenHeight(screenHeight: Double, percentage: Int): Int {
    return (screenHeight * percentage / 100).roundToInt()
}

/**
 * Shows one multiple-choice question: its numbered label, a summary of the chosen values, an error
 * line when the answer carries one, reference documents and attachments. Tapping the summary opens
 * MultiSelectDialog while the question is editable. The answer comes from the repeatable group
 * list when isRepeatable is true, and otherwise from qResponse.answers at aIndex. For a repeatable
 * question, values held in the view model's answer backup may fill an empty answer. The dialog's
 * result is passed to SelectionChangeHandler, with the group and answer indices found here wrapped
 * in IntRef.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
fun MultiSelectPickList(
    navController: NavController,
    questions: ItemsItem,
    aIndex: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    isRepeatable: Boolean = false,
    repeatableQuestionId: String
) {
    // Positions of the matched answer inside the repeatable groups. They stay 0 when nothing
    // matches.
    var repeatableIndex = 0
    var repeatableAnswerIndex = 0
    val selectedItems = stringResource(id = R.string.SELECTED_ITEMS)
    val answer: AnswersItem = if (isRepeatable) {
        var repeatableAnswer = AnswersItem()
        // Walks every group stored under repeatableQuestionId, which must exist in the map. It
        // picks the answer with this question's itemId whose alternative equals the view model's
        // selected index as a string. A later match overwrites an earlier one. Any answer with a
        // matching itemId must have a non-null alternative.
        questionnaireViewModel.getRepeatableAnswersMutable().value[repeatableQuestionId]!!.forEachIndexed { groupIndex, repeatable ->
            repeatable.answers.forEachIndexed { answerIndex, item ->
                if (item.itemId == questions.itemId) {
                    val alternative = item.alternative!!
                    if (alternative == questionnaireViewModel.getSelectedIndex().toString()) {
                        repeatableIndex = groupIndex
                        repeatableAnswerIndex = answerIndex
                        repeatableAnswer = item
                    }
                }
            }
        }
        // With no match, an empty AnswersItem is used.
        repeatableAnswer
    } else {
        qResponse.answers!![aIndex]
    }
    // Repeatable answers are registered with QuestionnaireHolder, flagged as client-configured and
    // tied to their parent question. Plain answers are registered through the response and index
    // instead.
    if (isRepeatable) {
        QuestionnaireHolder.addRepeatableAnswer(questions, answer)
        answer.isRepeatableClientConfigured = true
        answer.repetableParentQuestionId = repeatableQuestionId
    }
    if (isRepeatable.not()) {
        QuestionnaireHolder.addAnswer(questions, qResponse, aIndex)
    }
    // Prefill applies only to repeatable questions whose answer has no values yet. It takes a
    // backup entry with the same itemId, at least one value and a null alternative. After the
    // first copy the answer is no longer empty, so later backup entries are skipped. The
    // assignment shares the backup's list object, which is then passed to RepeatableAnswerManager
    // along with the indices.
    if (isRepeatable && questionnaireViewModel.getAnswersBackup().isNotEmpty()) {
        for (prefilledAnswer in questionnaireViewModel.getAnswersBackup()) {
            if (prefilledAnswer.itemId == questions.itemId && prefilledAnswer.multiValueAnswer != null &&
                prefilledAnswer.multiValueAnswer!!.size > 0
            ) {
                if (answer.multiValueAnswer == null ||
                    (answer.multiValueAnswer != null && answer.multiValueAnswer!!.size == 0)
                ) {
                    if (prefilledAnswer.alternative == null) {
                        answer.multiValueAnswer = prefilledAnswer.multiValueAnswer
                        RepeatableAnswerManager.updateMultiValueAnswer(
                            answer,
                            repeatableQuestionId,
                            repeatableIndex,
                            repeatableAnswerIndex,
                            answer.answer,
                            questions,
                            answer.multiValueAnswer as ArrayList<String>
                        )
                    }
                }
            }
        }
    }
    // True while the dialog is shown. Tapping the summary sets it, and onDismissRequest clears it.
    val isAnswerSelectionError = remember { mutableStateOf(false) }
    // The summary text. When it is empty, the "please select" placeholder is shown instead.
    val anwserIdError = remember { mutableStateOf("") }
    val questionTitle = remember {
        mutableStateOf(ApplicationState.getInstance()!!.getString(R.string.PLEASE_SELECT))
    }
    // These holders are built anew on every composition and refilled from the answer below.
    val values = mutableStateOf(ArrayList<String>())
    val selectedValues = ArrayList<String>()
    val selectEditVisibility = mutableStateOf(true)

    val multiValueAnswer = answer.multiValueAnswer
    // Builds the summary text. One marked value shows the text after the marker plus a space, so
    // "Other{]Blue" shows "Blue ". One value of a single space shows "Other", and any other single
    // value shows as it is. Two or more values show a count, for example "3 " followed by the
    // selected-items string.
    if (!multiValueAnswer.isNullOrEmpty()) {
        val answerList = answer.multiValueAnswer as ArrayList<String>
        if (answerList.size == 1) {
            if (answerList[0].contains("{]")) {
                anwserIdError.value = answerList[0].split("{]")[1] + " "
            } else if (answerList.indexOf(answerList[0]) == answerList.lastIndex) {
                if (answerList[0] == " ") {
                    anwserIdError.value = "Other"
                } else {
                    anwserIdError.value = answerList[0]
                }
            }
        } else {
            anwserIdError.value = answerList.size.toString() + " " + selectedItems
        }
        for (value in answerList) {
            var option = value
            // A value outside acceptableValues is given the "Other{]" prefix so the dialog
            // restores it as Other text. For example, "Blue" becomes "Other{]Blue", and a value
            // that already carries "{]" is kept as is. acceptableValues must not be null.
            if (!questions.acceptableValues!!.contains(option)) {
                if (!option.contains("{]")) {
                    option = "Other{]" + option
                }
                values.value.add(option)
                continue
            }
            values.value.add(option)
        }
    }

    // Visibility and editability are read from the answer. Editing also needs the view model's
    // current edit mode to allow it.
    val isVisible = VisibilityConditionsUtil.isVisible(answer)
    val editModeState = questionnaireViewModel.editModeState.collectAsState()
    val isQuestionEditable = EditabilityConditionsUtil.isEditable(answer) &&
        QuestionEditability.isEditable(questions, editModeState.value)
    // The flows are seeded from the answer's current error response on each composition.
    val errorStringFlow = MutableStateFlow(answer.errorResponse.errorString)
    val errorString = errorStringFlow.collectAsState()
    val errorItemIdFlow = MutableStateFlow(answer.errorResponse.itemId)
    val errorItemId = errorItemIdFlow.collectAsState()
    // Read, so a submit that ends composes the question again with what its check set on the answer.
    questionnaireViewModel.getSubmittingFlow().collectAsState().value
    // An item id of "0" counts as having no error target.
    val hasErrorItemId = !errorItemId.value.isNullOrEmpty() && errorItemId.value != "0"

    // When the answer is not visible, the whole block is hidden with an animation, including the
    // dialog.
    AnimatedVisibility(visible = isVisible) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .fillMaxWidth()
                .padding(bottom = 12.dp)
                .semantics { }
        ) {
            val (labelField, selectField, errorField, extrasField) = createRefs()
            // The qualified number, two spaces and the label without its HTML, " *" when required.
            Text(
                text = questions.qualifiedNumber + "  " + HtmlCompat.fromHtml(questions.label + if (questions.required == true) " *" else "", HtmlCompat.FROM_HTML_MODE_COMPACT),
                color = colorResource(id = R.color.gray8),
                fontSize = 14.sp,
                modifier = Modifier.constrainAs(labelField) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                }
            )
            // The summary can be tapped only while the question is editable.
            Text(
                text = anwserIdError.value.ifEmpty { questionTitle.value },
                color = colorResource(id = R.color.black),
                fontSize = 16.sp,
                modifier = Modifier
                    .constrainAs(selectField) {
                        top.linkTo(labelField.bottom, margin = 8.dp)
                        start.linkTo(parent.start)
                    }
                    .fillMaxWidth()
                    .clickable(enabled = isQuestionEditable && selectEditVisibility.value) {
                        isAnswerSelectionError.value = true
                    }
            )
            // The error line is shown only when the answer has both an error target and a
            // non-empty message.
            val showsError = hasErrorItemId && !errorString.value.isNullOrEmpty()
            if (showsError) {
                Text(
                    text = errorString.value ?: "",
                    color = Color.Red,
                    modifier = Modifier.constrainAs(errorField) {
                        top.linkTo(selectField.bottom)
                        start.linkTo(parent.start)
                    }
                )
            }
            // Reference documents, then attachments and comments where the question allows them.
            Column(modifier = Modifier.constrainAs(extrasField) {
                // The extras sit under the error line when it is shown, and otherwise under the
                // summary.
                top.linkTo(if (showsError) errorField.bottom else selectField.bottom)
                start.linkTo(parent.start)
            }) {
                if (!questions.referenceDocs.isNullOrEmpty()) {
                    ReferenceDocsComponent(navController, questions, aIndex, qResponse, questionnaireViewModel, isRepeatable, repeatableQuestionId)
                }
                if (questions.allowAttachmentsAndComments == true) {
                    CommentAttachmentComponent(navController, questions, aIndex, qResponse, questionnaireViewModel, Modifier, isRepeatable, repeatableQuestionId)
                }
            }
            if (isAnswerSelectionError.value) {
                // The dialog starts from the converted values and offers the acceptable values as
                // options. The Other row is offered only when allowValueOtherThanAcceptableValues
                // is true, and null counts as false. On Apply, selectedValues is emptied and the
                // handler built from these state holders and flows is called with the submitted
                // list. The dialog then dismisses itself, which clears the flag.
                MultiSelectDialog(
                    questions = questions,
                    questionnaireViewModel = questionnaireViewModel,
                    title = questionTitle.value,
                    Options = questions.acceptableValues,
                    defaultsSelected = values.value,
                    onSubmitButtonClick = { selected ->
                        selectedValues.clear()
                        SelectionChangeHandler(
                            values, anwserIdError, selectedValues, isRepeatable, questionnaireViewModel, repeatableQuestionId,
                            IntRef().apply { element = repeatableIndex }, IntRef().apply { element = repeatableAnswerIndex },
                            questions, qResponse, errorString, answer, errorStringFlow, errorItemIdFlow, isAnswerSelectionError, selectedItems
                        )(selected)
                    },
                    isMultiSelect = questions.allowValueOtherThanAcceptableValues == true,
                    onDismissRequest = { isAnswerSelectionError.value = false }
                )
            }
        }
    }
}
