/*
 * Shows one numeric quantity question as a label and an outlined number field. The field is bound
 * to an answer found by index in the response or, for repeatable questions, by item id and the
 * view model's selected alternative. Typing only updates local state and, for non-repeatable
 * questions, the answer itself. Reformatting, saving of repeatable answers and validation run in
 * ValidateAnswerHandler on focus loss, including via Done. The handler writes the error message
 * and error item id into two flows that this composable collects to mark the field and show the
 * message.
 */
package questionnaire.compose.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.sp
import com.sap.ariba.mint.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.text.HtmlCompat
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import app.questionnaire4.EditabilityConditionsUtil
import app.questionnaire4.QuestionEditability
import app.questionnaire4.TextUtil
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire4.RepeatableAnswerManager
import app.questionnaire4.VisibilityConditionsUtil
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.navigation.NavHostController
import app.questionnaire5.QuestionnaireViewModel
import java.text.NumberFormat

@Composable
fun QuantityComponent(
    navController: NavHostController,
    questions: ItemsItem,
    aIndex: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    isRepeatable: Boolean = false,
    repeatableQuestionId: String
) {
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    // Precision falls back to two fraction digits, and minimum and maximum are both set to it, so
    // with 2 and a US default locale 1234.5 is formatted as "1,234.50".
    val precision = questions.precision ?: 2
    val nf: NumberFormat = NumberFormat.getNumberInstance()
    nf.maximumFractionDigits = precision
    nf.minimumFractionDigits = precision

    // Position of the matched answer as repeat index and answer index, later handed to
    // RepeatableAnswerManager and the validator; both stay 0 when nothing matches.
    var sCounter = 0
    var tCounter = 0
    var answerItem: AnswersItem
    if (isRepeatable) {
        answerItem = AnswersItem()
        // The map must hold repeatableQuestionId, and a matching answer must have a non-null
        // alternative, or the !! throws; if several answers match the last one wins, and if none
        // match a fresh AnswersItem is edited.
        questionnaireViewModel.repeatableAnswersFlow.value[repeatableQuestionId]!!.forEachIndexed { repeatIndex, repeatableques ->
            repeatableques.answers.forEachIndexed { answerIndex, rq ->
                if (rq.itemId == questions.itemId) {
                    val rqIndex = rq.alternative!!
                    val qIndex = questionnaireViewModel.getSelectedIndex()
                    // The stored alternative is a string, so the selected index is compared in its
                    // string form, e.g. "1" against 1.
                    if (rqIndex == qIndex.toString()) {
                        sCounter = repeatIndex
                        tCounter = answerIndex
                        answerItem = rq
                    }
                }
            }
        }
    } else {
        // Non-repeatable questions use the answer at aIndex directly; answers must be non-null and
        // long enough.
        answerItem = qResponse.answers!![aIndex]
    }
    // Registration with QuestionnaireHolder differs by kind: the response and index for plain
    // questions, the answer item itself for repeatable ones, which are also flagged and given
    // their parent question id.
    if (!isRepeatable) {
        QuestionnaireHolder.setClientItemsItem(questions, qResponse, aIndex)
    }
    if (isRepeatable) {
        QuestionnaireHolder.setClientItems(questions, answerItem)
        answerItem.isRepeatableClientConfigured = true
        answerItem.repetableParentQuestionId = repeatableQuestionId
    }

    // Computed once per composition; an answer whose error item id is a non-zero number starts
    // blank, e.g. answer "5" with error id "3" shows "", while an id of "0" or a non-numeric id
    // keeps "5".
    val userInput: MutableState<String?> = remember {
        mutableStateOf(
            if (!answerItem.answer.isNullOrEmpty() && (answerItem.errorResponse.itemId.toIntOrNull() ?: 0) == 0) answerItem.answer else ""
        )
    }

    // Runs once on entering composition: for an empty repeatable field, the first matching backup
    // entry with a non-empty answer and no alternative fills the field and is saved through
    // RepeatableAnswerManager; later entries are skipped because the field is then non-empty.
    LaunchedEffect(Unit) {
        if (isRepeatable && questionnaireViewModel.getAnswersBackup().isNotEmpty()) {
            for (repeatableanswer in questionnaireViewModel.getAnswersBackup()) {
                if (repeatableanswer.itemId == questions.itemId) {
                    if (!repeatableanswer.answer.isNullOrEmpty()) {
                        if (userInput.value.isNullOrEmpty() && repeatableanswer.alternative == null) {
                            userInput.value = repeatableanswer.answer
                            answerItem.answer = repeatableanswer.answer
                            RepeatableAnswerManager.updateAnswer(
                                answerItem,
                                repeatableQuestionId,
                                sCounter,
                                tCounter,
                                userInput.value!!,
                                questions
                            )
                        }
                    }
                }
            }
        }
    }

    // Length of the text as last typed, passed to the validator; the initial value is never null,
    // being either a non-empty answer or "".
    val textLength = remember { mutableStateOf(userInput.value!!.length) }
    val unit = questions.unitOfMeasure
    // Seeded from the answer's stored error on each composition; the validator overwrites these
    // flows on focus loss and collectAsState recomposes with the new values.
    val errorStrings = MutableStateFlow(answerItem.errorResponse.errorString)
    val errorText = errorStrings.collectAsState()
    val itemiDState = MutableStateFlow(answerItem.errorResponse.itemId)
    val itemIdText = itemiDState.collectAsState()
    val isQuestionVisible = VisibilityConditionsUtil.isVisible(answerItem)
    val isActionViewTaken = questionnaireViewModel.getSubmittingFlow().collectAsState()

    val isEditable = EditabilityConditionsUtil.isEditable(answerItem) &&
        QuestionEditability.isEditable(questions, isActionViewTaken.value)

    // A read-only answer is shown together with its unit of measure
    if (!isEditable) {
        // The unit is appended only when it is non-blank and an answer exists, e.g. "12.00" and
        // "kg" show "12.00 kg"; otherwise the raw answer, possibly null, is shown, which the field
        // renders as "".
        if (!unit.isNullOrBlank() && !answerItem.answer.isNullOrEmpty()) {
            userInput.value = answerItem.answer + " " + unit
        } else {
            userInput.value = answerItem.answer
        }
    } else {
        userInput.value = userInput.value
    }

    // An error item id of "" or "0" means no error; any other value, e.g. "17", marks the field.
    val hasError = !itemIdText.value.isNullOrEmpty() && itemIdText.value != "0"

    AnimatedVisibility(visible = isQuestionVisible) {
        Column {
            // Concatenation turns the HTML-parsed label into plain text; required questions get "
            // *" after the label.
            val labelText = "${questions.qualifiedNumber}  " + HtmlCompat.fromHtml(
                questions.label + (if (questions.required == true) " *" else ""),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
            TextUtil.showClickableUrlText(labelText, questionnaireViewModel)
            ConstraintLayout(modifier = Modifier.fillMaxWidth().fillMaxHeight()) {
                val textField = createRef()
                // Pressing Done clears focus, which makes onFocusChanged run
                // ValidateAnswerHandler; a new handler is built on each recomposition with the
                // current answer, counters and state holders.
                OutlinedTextField(
                    value = userInput.value ?: "",
                    onValueChange = {
                        userInput.value = it
                        textLength.value = it.length
                        if (!isRepeatable) {
                            // Repeatable answers are not written here; the validator saves them
                            // through RepeatableAnswerManager when focus is lost.
                            answerItem.answer = it
                        }
                    },
                    enabled = isEditable,
                    isError = hasError,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(onDone = ClearFocusOnDone(focusManager)),
                    modifier = Modifier
                        .constrainAs(textField, ConstrainLabelLayout)
                        .fillMaxWidth()
                        .focusRequester(focusRequester)
                        .onFocusChanged(
                            ValidateAnswerHandler(
                                answerItem,
                                isEditable,
                                isRepeatable,
                                nf,
                                repeatableQuestionId,
                                sCounter,
                                tCounter,
                                questions,
                                qResponse,
                                errorText,
                                errorStrings,
                                itemiDState,
                                userInput,
                                textLength
                            )
                        )
                        .semantics(properties = QuantityTextFieldTag)
                )
            }
            // The validator's message, in red below the field
            if (hasError && errorText.value.isNotBlank()) {
                Text(
                    text = errorText.value,
                    modifier = Modifier.fillMaxWidth().padding(bottom = dimensionResource(R.dimen.dp_16)).semantics(properties = QuantityErrorTextTag),
                    color = colorResource(R.color.red1),
                    fontSize = 14.sp
                )
            }
        }
    }
}
