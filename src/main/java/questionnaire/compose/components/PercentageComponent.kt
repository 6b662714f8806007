/*
 * Renders one percentage question as a labelled text field, with an error line, reference
 * documents and a comments/attachments area stacked below it. The answer object comes from the
 * response's answer list at aIndex. For a repeatable question it comes from the view model's
 * repeatable answers for the selected repetition instead. That answer is registered with
 * QuestionnaireHolder before the UI is built. The field text lives in the remembered amount state
 * but is re-derived from the answer on every recomposition. Typing stores the raw text in the
 * answer; losing focus turns it into a locale-formatted number ending in "%", writes it back,
 * syncs repeatable answers and runs percentage validation, whose result drives the red message.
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.navigation.NavController
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import questionnaire.validation.PercentageErrorValidations
import app.questionnaire4.EditabilityConditionsUtil
import app.questionnaire4.QuestionEditability
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire4.NoIndication
import app.questionnaire4.RepeatableAnswerManager
import app.questionnaire4.TextUtil
import app.questionnaire4.VisibilityConditionsUtil
import app.questionnaire5.QuestionnaireViewModel
import app.balloon.ImageBalloonAnchor
import questionnaire.attachment.CommentAttachmentComponent
import questionnaire.attachment.AttachmentComponent
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.regex.Pattern
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun PercentageComponent(navController: NavController, questions: ItemsItem, aIndex: Int, qResponse: Response, questionnaireViewModel: QuestionnaireViewModel, isRepeatable: Boolean = false, repeatableQuestionId: String) {
    // Position of the matched answer among the repeatable answers (repetition index, then answer
    // index). Both stay 0 when nothing matches, and both are passed to RepeatableAnswerManager
    // whenever the repeatable answer is updated.
    var indexTeR = 0
    var indexTaR = 0
    val ansModel: AnswersItem = if (isRepeatable) {
        // The last answer matching this question and the selected repetition wins
        var repeatableAnsModel = AnswersItem()
        // The map must hold an entry for repeatableQuestionId. The alternative must be non-null
        // only on answers whose itemId matches, because && short-circuits. The selected index is
        // compared as text, so repetition 1 matches alternative "1". With no match, a fresh empty
        // AnswersItem is used.
        questionnaireViewModel.getRepeatableAnswersMutable().value[repeatableQuestionId]!!.forEachIndexed { repIndex, repAns ->
            repAns.answers.forEachIndexed { index, currentAnswer ->
                if (currentAnswer.itemId == questions.itemId && currentAnswer.alternative!! == questionnaireViewModel.getSelectedIndex().toString()) {
                    indexTeR = repIndex
                    indexTaR = index
                    repeatableAnsModel = currentAnswer
                }
            }
        }
        repeatableAnsModel
    } else {
        qResponse.answers!![aIndex]
    }
    // Non-repeatable answers are registered by response and index. Repeatable ones are registered
    // by answer object, then flagged as configured and tied to their parent question id.
    if (!isRepeatable)
        QuestionnaireHolder.setClientItemsItem(questions, qResponse, aIndex)
    else {
        QuestionnaireHolder.setClientItems(questions, ansModel)
        ansModel.isRepeatableClientConfigured = true
        ansModel.repetableParentQuestionId = (repeatableQuestionId)
    }

    val focusManager = LocalFocusManager.current
    // Precision sets both the minimum and maximum fraction digits, so precision 2 formats 12.5 as
    // "12.50". Without a precision it defaults to 2. The formatter uses the default locale, so
    // grouping and decimal marks follow the device.
    val newAmountText = questions.precision ?: 2
    val formatter = NumberFormat.getNumberInstance()
    formatter.maximumFractionDigits = newAmountText
    formatter.minimumFractionDigits = newAmountText

    // Starts empty when there is no answer or when the stored error item id reads as a non-zero
    // number. A non-numeric id counts as 0, so it keeps the answer.
    val amount = remember { mutableStateOf(if (ansModel.answer.isNullOrEmpty() || (ansModel.errorResponse.itemId.toIntOrNull() ?: 0) != 0) "" else ansModel.answer) }

    // Keyed on Unit, so this runs once each time the composable enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        // Prefill an empty repeatable answer from the view model's answers
        if (isRepeatable && questionnaireViewModel.getAnswersBackup().isNotEmpty()) {
            for (answerItem in questionnaireViewModel.getAnswersBackup()) {
                if (answerItem.itemId == questions.itemId) {
                    if (!answerItem.answer.isNullOrEmpty()) {
                        // Only fills a still-empty field, and only from backup answers that have
                        // no alternative. The "%" is added here because backup values are taken as
                        // bare numbers.
                        if (amount.value.isNullOrEmpty() && answerItem.alternative == null) {
                            amount.value = answerItem.answer + "%"
                            ansModel.answer = answerItem.answer + "%"
                            RepeatableAnswerManager.updateRepeatableAnswer(ansModel, repeatableQuestionId, indexTeR, indexTaR, amount.value!!, questions)
                        }
                    }
                }
            }
        }
    }

    // Length of the initial text, captured once. Validation receives this value, and later edits
    // never change it.
    val enumL = remember { mutableStateOf(amount.value!!.length) }

    // Seeded from the answer's stored error on each composition. The focus-loss validation below
    // writes into these flows, and the collected states feed the message and the error colours.
    val erro = MutableStateFlow(ansModel.errorResponse.errorString)
    val erroState = erro.collectAsState()
    val erroItem = MutableStateFlow(ansModel.errorResponse.itemId)
    val erroItemState = erroItem.collectAsState()
    val focusRequester = remember { FocusRequester() }
    val error = questionnaireViewModel.getSubmittingFlow().collectAsState()

    // Editable only when both the answer's conditions and the question's editability allow it. The
    // second check also depends on the current value of the submitting flow.
    val isEnable = (EditabilityConditionsUtil.isEditable(ansModel) && QuestionEditability.isEditable(questions, error.value))
    val isVisible = VisibilityConditionsUtil.isVisible(ansModel)
    // An item id of null, "" or "0" means there is no error to show.
    val isErrorVisible = !erroItemState.value.isNullOrEmpty() && erroItemState.value != "0"

    // The answer is the source of what the field shows. Read-only fields get a "%" appended for
    // display; editable fields show the answer as stored.
    if (!isEnable)
        amount.value = if (ansModel.answer.isNullOrEmpty()) "" else "${ansModel.answer}%"
    else
        amount.value = when {
            ansModel.answer.isNullOrBlank() -> ""
            else -> ansModel.answer
        }
    AnimatedVisibility(visible = isVisible) {
        Column(modifier = Modifier) {
            // Shows the qualified number, two spaces, and the label with HTML removed. A required
            // question gets " *" appended to its label.
            TextUtil.showClickableUrlText(
                "${questions.qualifiedNumber}  ${HtmlCompat.fromHtml("${questions.label}${if (questions.required == true) " *" else ""}", HtmlCompat.FROM_HTML_MODE_COMPACT)}",
                questionnaireViewModel
            )
            ConstraintLayout(modifier = Modifier.fillMaxHeight().fillMaxWidth())
            {
                // The layout chains vertically: text field, then error row, then reference
                // documents, then comments/attachments. Each one links its top to the bottom of
                // the one before.
                val (textFieldRef, errorRef, referenceDocsRef, attachmentRef, tooltipRef) = createRefs()
                val interactionSource = remember { MutableInteractionSource() }
                TextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .constrainAs(textFieldRef) {
                            top.linkTo(parent.top)
                        }
                        .focusRequester(focusRequester)
                        .onFocusChanged {
                            // Runs when there is a non-blank stored answer in an editable field,
                            // or for a repeatable question when the field text is non-blank. Both
                            // focus gain and focus loss reach this point; only loss changes
                            // anything.
                            if ((!ansModel.answer.isNullOrBlank() && ansModel.answer!!.isNotEmpty() && isEnable) || (isRepeatable && !amount.value.isNullOrBlank())) {
                                if (!it.isFocused) {
                                    if (amount.value != null && amount.value != "") {
                                        // Drop the percent sign and anything after it
                                        if (amount.value!!.contains('%')) {
                                            // Cuts from the first '%' to the end, so "12%3"
                                            // becomes "12".
                                            amount.value = amount.value?.removeRange(amount.value!!.indexOf('%'), amount.value!!.length)?.trim()
                                        }
                                        // Text that contains a space, or is only ",", "-" or ".",
                                        // skips formatting and is stored as it stands.
                                        if (!amount.value!!.contains(" ") && amount.value != "," && amount.value != "-" && amount.value != ".") {
                                            // Remove the locale's grouping separators between digits, and read its decimal mark as ".", before formatting
                                            val symbols = (formatter as? DecimalFormat)?.decimalFormatSymbols
                                            val pattern: Pattern = Pattern.compile("(?<=[\\d])(" + Pattern.quote((symbols?.groupingSeparator ?: ',').toString()) + ")(?=[\\d](.))")
                                            val matcher = pattern.matcher(amount.value)
                                            var cleanedAmount = matcher.replaceAll("").replace(symbols?.decimalSeparator ?: '.', '.')
                                            // Text that still does not parse keeps only its
                                            // digits: "1a2" becomes "12". Parsed text is
                                            // reformatted with grouping, so 1234.5 at precision 2
                                            // shows as "1,234.50" in a US locale.
                                            try {
                                                cleanedAmount = formatter.format(cleanedAmount!!.toDouble())
                                            } catch (e: NumberFormatException) {
                                                cleanedAmount = cleanedAmount.filter { c -> c.isDigit() }
                                            }
                                            amount.value = cleanedAmount
                                            // A "%" is added after formatting. Text that formats
                                            // to nothing becomes "0.00%".
                                            amount.value = if (amount.value?.isNotEmpty() == true) {
                                                if (amount.value?.contains('%')!!) {
                                                    amount.value!!.removeRange(amount.value!!.indexOf('%'), amount.value!!.length).trim() + "%"
                                                } else {
                                                    amount.value + "%"
                                                }
                                            } else {
                                                "0.00%"
                                            }
                                            amount.value!!
                                        } else {
                                            amount.value!!
                                        }
                                        ansModel.answer = amount.value
                                    }
                                    // Repeatable answers are also written back to
                                    // RepeatableAnswerManager, at the indices found during lookup.
                                    if (isRepeatable) {
                                        RepeatableAnswerManager.updateRepeatableAnswer(ansModel, repeatableQuestionId, indexTeR, indexTaR, amount.value!!, questions)
                                    }
                                } else {
                                    amount.value!!
                                }
                                // Validation runs only on focus loss and only when the answer,
                                // with every "%" removed, is non-blank. Its result replaces both
                                // the error text and the error item id.
                                if (!it.isFocused) {
                                    if (!ansModel.answer!!.replace("%", "", false).isNullOrBlank()) {
                                        val questionnaireError = PercentageErrorValidations.createPercentageError(
                                            it.isFocused,
                                            questions,
                                            qResponse,
                                            amount.value!!,
                                            ansModel,
                                            erroState.value,
                                            enumL.value,
                                            ansModel.errorResponse.itemId,
                                            isRepeatable
                                        )
                                        erro.value = questionnaireError.errorString
                                        erroItem.value = questionnaireError.itemId
                                    }
                                }
                            }
                        }
                        .semantics { testTag = "PercentageComponentTextfield1" },
                    colors = getColorsBasedonEditabilityForBankViewMode(isEnable, false, isErrorVisible),
                    value = amount.value!!,
                    readOnly = !isEnable,
                    textStyle = TextStyle(fontSize = 18.sp),
                    keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(
                        onDone = { focusManager.clearFocus() },
                        onNext = { focusManager.clearFocus() }
                    ),
                    onValueChange = {
                        amount.value = if (it.isNotEmpty() && it.contains('%'))
                            it.removeRange(it.indexOf('%'), it.length).trim() + "%"
                        else
                            it + "%"
                        if (!amount.value.isNullOrEmpty() && amount.value.equals("%")) {
                            // A field reduced to the bare "%" means the user cleared it, so the
                            // answer and the field are both emptied.
                            ansModel.answer = ""
                            amount.value = ""
                        } else {
                            // The raw typed text is stored, with or without "%", while the field
                            // itself shows the "%"-suffixed form. The next recomposition copies
                            // the answer back into the field.
                            ansModel.answer = it
                        }
                    },
                    placeholder = { Text(text = "0.00%") },
                    trailingIcon = {
                        if (!questions.toolTip.isNullOrBlank()) {
                            // Tooltip is shown only when the question has non-blank tooltip text.
                            // Its box is constrained below the text field, and the icon is the
                            // anchor for the balloon.
                            val (iconRef, spareRef) = createRefs()
                            ConstraintLayout(
                                modifier = Modifier
                                    .height(20.dp)
                                    .width(15.dp)
                                    .indication(interactionSource, NoIndication)
                                    .constrainAs(tooltipRef) {
                                        top.linkTo(textFieldRef.bottom)
                                    }
                            ) {
                                // The shared interaction source with NoIndication suppresses the
                                // press feedback on the icon and its anchor.
                                Icon(
                                    painter = painterResource(id = R.drawable.ico_question_mark),
                                    contentDescription = "Questionnaire_PercentageComponent_Icon1",
                                    modifier = Modifier
                                        .padding(top = 3.dp)
                                        .indication(interactionSource, NoIndication)
                                        .constrainAs(iconRef) {},
                                    tint = colorResource(id = R.color.blue1)
                                )
                                // Tapping the anchor shows the tooltip balloon aligned below the
                                // icon.
                                ImageBalloonAnchor(
                                    iconRef,
                                    Modifier
                                        .fillMaxWidth()
                                        .indication(interactionSource, NoIndication)
                                        .aspectRatio(0.85f)
                                        .semantics { testTag = "NumberComponentImageBallonanchor1" },
                                    questions.toolTip
                                ) { balloon, anchor ->
                                    balloon.showAlignBottom(anchor)
                                }
                            }
                        }
                    },
                    singleLine = true,
                )
                // Its padding shrinks when the field is read-only: top 0 and bottom 5 instead of 5
                // and 14.
                Row(
                    modifier = Modifier
                        .background(colorResource(id = R.color.white))
                        .fillMaxWidth()
                        .padding(
                            top = if (isEnable) dimensionResource(id = R.dimen.dp_5) else dimensionResource(id = R.dimen.dp_0),
                            bottom = if (isEnable) dimensionResource(id = R.dimen.dp_14) else dimensionResource(id = R.dimen.dp_5)
                        )
                        .constrainAs(errorRef) {
                            top.linkTo(textFieldRef.bottom)
                            start.linkTo(parent.start)
                        }
                ) {
                    // The message fades in or out with isErrorVisible and wraps to at most three
                    // lines.
                    AnimatedVisibility(visible = isErrorVisible) {
                        Text(
                            text = erroState.value,
                            modifier = Modifier
                                .wrapContentHeight()
                                .fillMaxWidth(),
                            color = colorResource(id = R.color.red1),
                            fontSize = 14.sp,
                            maxLines = 3
                        )
                    }
                }
                Column(modifier = Modifier.constrainAs(referenceDocsRef) {
                    top.linkTo(errorRef.bottom)
                }) {
                    // Reference documents are shown only when the question lists any.
                    if (!questions.referenceDocs.isNullOrEmpty()) {
                        Column {
                            AttachmentComponent(navController, questions, aIndex, qResponse, questionnaireViewModel, isRepeatable, repeatableQuestionId)
                        }
                    }
                }
                Column(modifier = Modifier.constrainAs(attachmentRef) {
                    top.linkTo(referenceDocsRef.bottom)
                }) {
                    // Comments and attachments appear only when the flag is exactly true; null
                    // hides them.
                    if (questions.allowAttachmentsAndComments == true) {
                        CommentAttachmentComponent(navController, questions, aIndex, qResponse, questionnaireViewModel, Modifier, isRepeatable, repeatableQuestionId)
                    }
                }
            }
        }
    }
}
