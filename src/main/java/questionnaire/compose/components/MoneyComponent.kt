/*
 * Renders one money question from a questionnaire as a Compose text field and keeps its answer,
 * formatting and error state in step with the view model. It first finds the answer object, either
 * directly by index in the response or by searching the repeatable answers for the selected
 * alternative, and registers it with QuestionnaireHolder. Typed text lives in the remembered
 * moneyInput; when the field loses focus it is parsed, reformatted to the question's precision,
 * written back for repeatables and validated. A ConstraintLayout stacks label, field, currency,
 * error, reference documents and attachments, each linked below the one before. Editability and
 * visibility are recomputed on every composition from the answer and the view model's editable
 * state.
 */
package questionnaire.compose.components

import questionnaire.compose.components.getColorsBasedonEditabilityForBankViewMode
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.text.HtmlCompat
import questionnaire.attachment.CommentAttachmentComponent
import questionnaire.attachment.ReferenceDocsComponent
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import kotlinx.coroutines.flow.MutableStateFlow
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.regex.Pattern
import androidx.navigation.NavHostController
import app.balloon.ImageBalloonAnchor
import app.questionnaire4.EditabilityConditionsUtil
import app.questionnaire4.NoIndication
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire4.RepeatableAnswerManager
import app.questionnaire4.TextUtil
import app.questionnaire4.VisibilityConditionsUtil
import questionnaire.validation.MoneyFieldErrorValidationUtils
import app.questionnaire5.QuestionnaireViewModel

@Composable
fun MoneyComponent(
    navController: NavHostController,
    questions: ItemsItem,
    aIndex: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    isRepeatable: Boolean = false, repeatableQuestionId: String
) {
    // Filled in by the search below so that repeatable updates can address the exact
    // RepeatableAnswer entry and child answer; both stay 0 for non-repeatable questions or when
    // nothing matches.
    var repeatableParentIndex = 0
    var repeatableChildIndex = 0
    /*If the current question is a repeatable, its answers are identified using a HashMap
 * with the repeatable question id as key. The value of the HashMap holds the
 * RepeatableAnswer objects of that question.
 *
 * The for-loops below identify the right answer and its parent and child indexes.
 * */
    val answers = if (isRepeatable) {
        // Starts as a fresh AnswersItem, so if no child answer matches, the component binds to a
        // detached object.
        var result = AnswersItem()
        // The map must hold an entry for repeatableQuestionId or the !! throws. A child matches
        // only when its itemId equals this question's and its alternative equals the selected
        // index as a string. Because the scan never stops early, the last match wins.
        questionnaireViewModel.getRepeatableAnswersMutable().value[repeatableQuestionId]!!.forEachIndexed { parentIndex, rAnswer ->
            rAnswer.answers.forEachIndexed { childIndex, answer ->
                if (answer.itemId == questions.itemId) {
                    if (answer.alternative!! == questionnaireViewModel.getSelectedIndex().toString()) {
                        repeatableParentIndex = parentIndex
                        repeatableChildIndex = childIndex
                        result = answer
                    }
                }
            }
        }
        result
    } else {
        // For ordinary questions the answer is taken by position, so aIndex must be a valid index
        // into qResponse.answers.
        qResponse.answers!![aIndex]
    }
    if (!isRepeatable) {
        QuestionnaireHolder.setClientItemsItem(
            questions,
            qResponse,
            aIndex
        )
    } else {
        // Repeatable answers are flagged and tied to their parent question id so later handling
        // can tell them apart from plain answers.
        QuestionnaireHolder.setClientItems(questions, answers)
        answers.isRepeatableClientConfigured = true
        answers.repetableParentQuestionId = repeatableQuestionId
    }
    val currency = questions.currency
    val precision = questions.precision
    // A missing precision falls back to two fraction digits, so "1234.5" is later shown as
    // "1,234.50" in a locale with comma grouping.
    val precisionInt: Int = precision?.toInt() ?: 2
    var moneyInput by
        remember {
            // The stored answer is reused only when the error item id is "0", empty or
            // non-numeric, since toIntOrNull gives null and that becomes 0. An answer carrying a
            // numeric non-zero error id starts the field empty.
            mutableStateOf(
                if (!answers.answer.isNullOrEmpty() && (answers.errorResponse.itemId.toIntOrNull() ?: 0) == 0) answers.answer
                else ""
            )
        }
    // Keyed on Unit, so this runs once each time the component enters composition, not on every
    // recomposition.
    LaunchedEffect(key1 = Unit) {
        if (isRepeatable && questionnaireViewModel.getAnswersBackup().isNotEmpty()) {
            questionnaireViewModel.getAnswersBackup().forEach { ans ->
                if (ans.itemId == questions.itemId && !ans.answer.isNullOrEmpty()) {
                    // A backup value is restored only into an empty field and only from an entry
                    // with no alternative. After the first restore moneyInput is non-empty, so
                    // later matching backup entries are ignored.
                    if (moneyInput.isNullOrEmpty() && ans.alternative == null) {
                        moneyInput = ans.answer
                        answers.answer = ans.answer
                        // Pushes the restored value into the repeatable answer store at the
                        // indexes found by the search above.
                        RepeatableAnswerManager.updateRepeatableAnswer(
                            answers,
                            repeatableQuestionId,
                            repeatableParentIndex,
                            repeatableChildIndex,
                            moneyInput!!,
                            questions
                        )
                    }
                }
            }
        }
    }
    // Holds the length of the latest typed text; it is passed to the validator on focus loss.
    var textLength by remember { mutableStateOf(moneyInput!!.length) }
    // Both flows are created fresh on each composition from the answer's stored error, so the
    // collected values show what was last written to answers.errorResponse.
    val errorStringFlow = MutableStateFlow(answers.errorResponse.errorString)
    val errorString = errorStringFlow.collectAsState()
    val errorItemIdFlow = MutableStateFlow(answers.errorResponse.itemId)
    val errorItemId = errorItemIdFlow.collectAsState()
    // Read, so a submit that ends composes the question again with what its check set on the answer.
    questionnaireViewModel.getSubmittingFlow().collectAsState().value
    DecimalFormat("#,###.00")
    // Uses the default locale's number format, so grouping and decimal symbols follow the device.
    // Minimum and maximum fraction digits are both pinned to the precision so every formatted
    // amount has exactly that many decimals.
    val decimalFormat = NumberFormat.getNumberInstance()
    decimalFormat.maximumFractionDigits = precisionInt
    decimalFormat.minimumFractionDigits = precisionInt
    var isVisible = VisibilityConditionsUtil.isVisible(answers)
    var visibleArrayList = questionnaireViewModel.editableState().collectAsState()
    // Both the answer-level conditions and the question-level editability against the view model's
    // editable state must allow editing.
    val isEditable = EditabilityConditionsUtil.isEditable(answers) && app.questionnaire4.QuestionEditability.isEditable(
        questions,
        visibleArrayList.value
    )
    if (!isEditable) {
        // A read-only field shows the stored answer with the currency appended after a space, for
        // example "12.00" and currency "X" become "12.00 X". The separate currency label below is
        // hidden in this case.
        moneyInput = if (answers.answer.isNullOrEmpty()) "" else if (currency == null) answers.answer else answers.answer + " " + currency
    } else {
        moneyInput = moneyInput
    }
    // Errors are shown only for editable fields whose error item id is neither empty nor "0".
    val showError = errorItemId.value.isNotEmpty() && !errorItemId.value.equals("0") && isEditable
    val focusManager = LocalFocusManager.current
    AnimatedVisibility(
        visible = isVisible,
        modifier = Modifier.semantics { testTag = "MoneyComponentAnimatedVisibility1" }
    ) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .semantics { testTag = "MoneyComponentConstraintLayout1" }
        ) {
            // Vertical order is question text, input, currency, warning, reference docs, then
            // attachments; each block links its top to the bottom of the one before.
            val (questionText, inputText, currencyText, warningText, referenceDocs, attachments, tooltip) =
                createRefs()
            val interactionSource = remember { MutableInteractionSource() }

            Column(
                modifier = Modifier.constrainAs(questionText) {
                    top.linkTo(parent.top)
                }
            ) {
                // The label is the qualified number, two spaces, then the HTML-parsed label text,
                // with " *" appended before parsing when the question is required.
                val label = "${questions.qualifiedNumber}  " + HtmlCompat.fromHtml(
                    questions.label + (if (questions.required == true) " *" else ""),
                    63
                )
                TextUtil.showClickableUrlText(label, questionnaireViewModel)
            }

            // Read-only fields get extra bottom padding from a dimension resource, since no
            // currency label is drawn beneath them.
            val bottomPadding = dimensionResource(if (isEditable) R.dimen.dp_0 else R.dimen.dp_14)
            TextField(
                value = if (moneyInput.isNullOrBlank()) "" else moneyInput!!,
                onValueChange = {
                    moneyInput = it
                    textLength = moneyInput!!.length
                    if (!isRepeatable) {
                        // Ordinary answers are written on every keystroke, which is why the focus
                        // check below can test answers.answer. Repeatable answers are only stored
                        // on focus loss through RepeatableAnswerManager.
                        answers.answer = moneyInput
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = bottomPadding)
                    .onFocusChanged { focusState ->
                        if ((!answers.answer.isNullOrBlank() && answers.answer!!.isNotEmpty() && isEditable) ||
                            (isRepeatable && !moneyInput.isNullOrBlank() && isEditable)
                        ) {
                            // Once focus is lost, the amount is formatted and validated
                            if (!focusState.isFocused) {
                                // Values that contain a space, or that are only ",", "-" or ".",
                                // are left as typed and skip formatting.
                                if (moneyInput != null && moneyInput != "") {
                                    if (!moneyInput!!.contains(" ") && moneyInput != "," && moneyInput != "-" &&
                                        moneyInput != "."
                                    ) {
                                        // Removes thousands separators between digits before parsing
                                        val symbols = DecimalFormatSymbols.getInstance()
                                        val regex = "(?<=[\\d])(" + Pattern.quote(symbols.groupingSeparator.toString()) + ")(?=[\\d])"
                                        val p = Pattern.compile(regex)
                                        val m = p.matcher(moneyInput)
                                        val withoutSeparators = m.replaceAll("").replace(symbols.decimalSeparator, '.')
                                        moneyInput = try {
                                            // If precision is 2, "1234.5" is reformatted to
                                            // "1,234.50" in a comma-grouping locale.
                                            decimalFormat.format(withoutSeparators.toDouble())
                                        } catch (e: NumberFormatException) {
                                            // Text that still fails to parse, such as "1.2.3", is
                                            // reduced to its digits, giving "123".
                                            withoutSeparators.filter { it.isDigit() }
                                        }
                                        moneyInput!!
                                    } else {
                                        moneyInput!!
                                    }
                                }
                                // Writes the formatted value into the repeatable answer store at
                                // the indexes found earlier.
                                if (isRepeatable) {
                                    RepeatableAnswerManager.updateRepeatableAnswer(
                                        answers,
                                        repeatableQuestionId,
                                        repeatableParentIndex,
                                        repeatableChildIndex,
                                        moneyInput!!,
                                        questions
                                    )
                                }
                                // Runs on every focus loss that passes the check above. Its result
                                // is written to the error flows, which drive the warning text and
                                // the showError colouring.
                                val error = MoneyFieldErrorValidationUtils.createMoneyFieldError(
                                    focusState.isFocused,
                                    questions,
                                    qResponse,
                                    moneyInput!!,
                                    answers,
                                    errorString.value,
                                    textLength,
                                    answers.errorResponse.itemId,
                                    isRepeatable
                                )
                                errorStringFlow.value = error.errorString
                                errorItemIdFlow.value = error.itemId
                            } else {
                                moneyInput!!
                            }
                        }
                    }
                    .constrainAs(inputText) {
                        // Keeps the input directly under the question label.
                        top.linkTo(questionText.bottom)
                    }
                    .semantics { testTag = "MoneyComponentTextfield1" },
                readOnly = !isEditable,
                textStyle = TextStyle(
                    fontSize = 18.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_regular))
                ),
                placeholder = {},
                trailingIcon = {
                    if (!questions.toolTip.isNullOrBlank()) {
                        // The tooltip block appears only when tooltip text is present. It shows a
                        // question-mark icon, and its balloon opens aligned below that icon with
                        // the tooltip text.
                        val (tooltipIcon, tooltipSpare) = createRefs()
                        ConstraintLayout(
                            modifier = Modifier
                                .height(20.dp)
                                .width(15.dp)
                                .indication(interactionSource, NoIndication)
                                .constrainAs(tooltip) {
                                    top.linkTo(inputText.bottom)
                                }
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ico_question_mark),
                                contentDescription = "Questionnaire_MoneyComponent_Icon1",
                                modifier = Modifier
                                    .padding(top = 3.dp)
                                    .indication(interactionSource, NoIndication)
                                    .constrainAs(tooltipIcon) {},
                                tint = colorResource(R.color.blue1)
                            )
                            // The shared interactionSource with NoIndication is applied to the
                            // anchor as well as the icon.
                            ImageBalloonAnchor(
                                tooltipIcon,
                                Modifier
                                    .fillMaxWidth()
                                    .indication(interactionSource, NoIndication)
                                    .aspectRatio(0.85f)
                                    .semantics { testTag = "MoneyComponentImageBalloonAnchor1" },
                                questions.toolTip,
                                { balloon, anchor -> balloon.showAlignBottom(anchor) }
                            )
                        }
                    }
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = { focusManager.clearFocus() },
                    onNext = { focusManager.clearFocus() }
                ),
                colors = getColorsBasedonEditabilityForBankViewMode(isEditable, false, showError)
            )

            // The currency label is shown only while editable, because read-only text already
            // carries the currency.
            AnimatedVisibility(
                visible = isEditable,
                modifier = Modifier
                    .constrainAs(currencyText) {
                        top.linkTo(inputText.bottom)
                        start.linkTo(parent.start)
                    }
                    .padding(top = 5.dp)
                    .semantics { testTag = "MoneyComponentAnimatedVisibility2" }
            ) {
                Column {
                    Text(
                        text = if (currency == null) "" else currency as String,
                        color = colorResource(R.color.gray6),
                        fontSize = 12.sp
                    )
                }
            }

            Row(
                modifier = Modifier
                    .background(colorResource(R.color.white))
                    .fillMaxWidth()
                    .padding(top = 5.dp, bottom = 12.dp)
                    .constrainAs(warningText) {
                        top.linkTo(currencyText.bottom)
                        start.linkTo(parent.start)
                    }
            ) {
                // Space for the warning row is always laid out, but its text only animates in when
                // showError is true; it shows up to three lines.
                AnimatedVisibility(
                    visible = showError,
                    modifier = Modifier.semantics { testTag = "MoneyComponentAnimatedVisibility3" }
                ) {
                    Text(
                        text = errorString.value,
                        modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth()
                            .padding(bottom = 5.dp),
                        color = colorResource(R.color.red1),
                        maxLines = 3
                    )
                }
            }

            Column(
                modifier = Modifier.constrainAs(referenceDocs) {
                    top.linkTo(warningText.bottom)
                }
            ) {
                // Reference documents are composed only when the question lists at least one.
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

            Column(
                modifier = Modifier.constrainAs(attachments) {
                    top.linkTo(referenceDocs.bottom)
                }
            ) {
                // Comments and attachments appear only when the flag is explicitly true; a null
                // flag hides them.
                if (questions.allowAttachmentsAndComments != null && questions.allowAttachmentsAndComments!!) {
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
