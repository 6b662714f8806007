/*
 * Renders one tax question. A read-only country field opens a single-select pick list. Choosing a
 * country builds a country-code answer body and asks the view model to validate tax for that code.
 * The tax entries that come back are laid out as one input field per alternative. TaxComponent
 * keeps the question-level state and chooses between waiting on the validation response
 * (CountrySpecificTaxInformation) and laying out stored entries directly (TaxInputLayout).
 * TaxInputLayout reorders the entries, writes them back into the answer object and passes each
 * name/number pair to TaxInputField.
 */
package questionnaire.attachment

import app.dialog.UpdateDialogHelper
import questionnaire.ErrorAcknowledgedEvent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import androidx.navigation.NavHostController
import app.dialog2.OkListener
import questionnaire.picklist.choiceReadOnlyTextField
import app.questionnaire.ui.SingleSelectPickList
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Answer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswerBody
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.TaxAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.TaxDataAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponseWrapper.Resource
import kotlinx.coroutines.flow.MutableStateFlow
import app.questionnaire2.ProgressBar
import questionnaire.validation.TaxErrorValidations
import app.questionnaire4.EditabilityConditionsUtil
import app.questionnaire4.QuestionEditability
import app.questionnaire4.TextUtil
import app.questionnaire4.RepeatableAnswerManager
import app.questionnaire4.QuestionnaireHolder
import questionnaire.attachment.CommentAttachmentComponent
import app.questionnaire4.VisibilityConditionsUtil
import org.greenrobot.eventbus.EventBus
import app.questionnaire5.QuestionnaireViewModel
import app.logging.AppLogger

/**
 * This layout contains a dropdown menu with list of countries and an input field.
 * After passing a selected country from dropdown to the tax number request,
 * this layout renders another layout showing name(s) of tax(es) and
 * field where user enters tax number corresponding to each tax name
 */

private const val TAG = "TaxComponent"

/**
 * Switches on the view model's tax validation Resource. Success with non-null data lays out that
 * response's taxDataAnswer entries, asserting taxAnswer is non-null. Loading shows a progress bar.
 * Error opens a message box. A null state, or Success with null data, renders nothing.
 */
@Composable
fun CountrySpecificTaxInformation(
    questionnaireViewModel: QuestionnaireViewModel,
    aIndex: Int,
    qResponse: Response,
    item: AnswersItem = AnswersItem(),
    isRepeatable: Boolean,
    repeatableQuestionId: String,
    rowIndex: Int,
    colIndex: Int,
    parentQuestionForRepeatable: ItemsItem
) {
    // observeAsState yields null until the LiveData has a value, so the first compositions fall
    // into the empty else branch.
    val getResponseState by questionnaireViewModel.getTaxValidationResponse().observeAsState()
    when (getResponseState) {
        is Resource.Success -> {
            (getResponseState as Resource.Success<Response>).data?.let {
                TaxInputLayout(
                    it.taxAnswer!!.taxDataAnswer.answers, aIndex, qResponse,
                    item, isRepeatable, repeatableQuestionId, rowIndex, colIndex, parentQuestionForRepeatable
                )
            }
        }

        is Resource.Loading -> {
            ProgressBar()
        }

        is Resource.Error -> {
            // Shows the error message box. Acknowledging it is not handled here; it is only
            // reported outward through an event.
            UpdateDialogHelper.getInstance().showMessageBox(
                ApplicationState.instance?.getString(R.string.ERROR),
                ApplicationState.instance!!.getString(R.string.ERROR_TRY_AGAIN),
                true,
                object : OkListener {
                    override fun okHandler() {
                        // The OK handler only posts ErrorAcknowledgedEvent on the default
                        // EventBus; whatever subscribes to it decides what happens next.
                        EventBus.getDefault().post(ErrorAcknowledgedEvent())
                    }
                })
        }

        else -> {}
    }
}

/**
 * Composes a tax question for a plain answer (qResponse.answers[aIndex]) or for a repeatable one
 * (a cell of the view model's repeatable answers). Picking a country triggers validateTax, then
 * shows the result through CountrySpecificTaxInformation. Otherwise it shows already stored tax
 * entries through TaxInputLayout.
 */
@Composable
fun TaxComponent(
    navHostController: NavHostController,
    questions: ItemsItem,
    aIndex: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    isRepeatable: Boolean = false,
    repeatableQuestionId: String
) {
    // rowIndex, colIndex and currentAnswer keep these defaults (0, 0 and a fresh AnswersItem)
    // unless the repeatable search below finds a matching cell.
    var rowIndex = 0
    var colIndex = 0
    var currentAnswer = AnswersItem()
    if (!isRepeatable) {
        // For a plain question, the answer string is cleared on every composition because the data
        // is held in taxDataAnswer instead. This throws if answers or the entry at aIndex is null.
        qResponse.answers?.get(aIndex)!!.answer = ""
        currentAnswer = qResponse.answers!![aIndex]
    } else {
        // The repeatable answers must contain repeatableQuestionId; a missing key throws here.
        val repeatableAnswer = questionnaireViewModel.getRepeatableAnswers().value[repeatableQuestionId]!!
        if (repeatableAnswer.isNotEmpty() && isRepeatable) {
            // Keeps the last cell whose itemId matches this question and whose alternative equals
            // the view model's selected index. For example, matches at (0,2) and (1,2) leave
            // rowIndex 1 and colIndex 2. Because of the &&, alternative is only read once itemId
            // matches.
            for (i in repeatableAnswer.indices) {
                for (j in repeatableAnswer[i].answers.indices) {
                    if (repeatableAnswer[i].answers[j].itemId == questions.itemId && repeatableAnswer[i].answers[j].alternative!! == questionnaireViewModel.getSelectedIndex().toString()) {
                        currentAnswer = repeatableAnswer[i].answers[j]
                        rowIndex = i
                        colIndex = j
                    }
                }
            }
        }
    }

    // true while the country selection dialog is shown
    val dataDisplayed = remember { mutableStateOf(false) }
    // countryName is the text shown in the country field, and selectedCountry is the current
    // choice handed to the pick list. Both hold a display name, not a code.
    val countryName = remember { mutableStateOf("") }
    val selectedCountry = remember { mutableStateOf("") }
    // Set only on the repeatable path when a country is picked. It lets the repeatable branch show
    // the validation response even when stored entries exist.
    var countrySelected by remember { mutableStateOf(false) }
    // Becomes true once any country is picked. It switches the layout below to the branches that
    // wait on the validation response.
    val taxInfoRequested = remember { mutableStateOf(false) }

    val taxValidationFlag = questionnaireViewModel.getTaxValidationFlag().collectAsState()
    // Both the answer-level and question-level editability checks must pass. The result also
    // enables the country field alongside questions.editable.
    val showError = EditabilityConditionsUtil.isEditable(currentAnswer) && QuestionEditability.isEditable(questions, taxValidationFlag.value)

    // Filled below from the child item whose answer type contains "Table"; if several match, the
    // last one wins. It stays empty when none match and becomes the itemId of the country-code
    // body.
    var layoutCountryCode = String()
    val countryList by questionnaireViewModel.getCountryCodes().observeAsState()

    if (!isRepeatable) {
        // Registers the question with QuestionnaireHolder on every composition, not once.
        QuestionnaireHolder.setClientItemsItem(questions, qResponse, aIndex)
    }

    if (isRepeatable) {
        QuestionnaireHolder.setClientItems(questions, currentAnswer)
        // Flags the repeatable cell with its parent question id so that later handling can find
        // where it belongs.
        currentAnswer.isRepeatableClientConfigured = true
        currentAnswer.repetableParentQuestionId = repeatableQuestionId
    }
    // The pick list shows the map values (display names) in the map's iteration order; the keys
    // are the country codes sent for validation.
    val suggestionsCountry = ArrayList<String>()

    if (countryList != null) {
        countryList!!.forEach { entry ->
            suggestionsCountry.add(entry.value)
        }
    }

    // Runs once when the component enters composition, for repeatable questions only. A backed-up
    // entry for this itemId with a non-empty tax list and a null alternative has its taxDataAnswer
    // copied into currentAnswer, but only while no country name is set. If several backups match,
    // the last one wins.
    LaunchedEffect(Unit) {
        if (isRepeatable && questionnaireViewModel.getAnswersBackup().isNotEmpty()) {
            questionnaireViewModel.getAnswersBackup().forEach { taxAnswer ->
                if (taxAnswer.itemId == questions.itemId) {
                    if (!taxAnswer.taxDataAnswer.answers.isNullOrEmpty()) {
                        if (countryName.value.isNullOrEmpty() && taxAnswer.alternative == null) {
                            currentAnswer.taxDataAnswer = taxAnswer.taxDataAnswer
                        }
                    }
                }
            }
        }
    }

    // restore the country name of an already answered country code
    if (!isRepeatable && currentAnswer.taxDataAnswer == null) {
        // A first-time plain answer gets an empty list, so later accesses to taxDataAnswer.answers
        // do not hit null.
        currentAnswer.taxDataAnswer = TaxDataAnswer(ArrayList())
    } else if (!isRepeatable && !currentAnswer.taxDataAnswer.answers.isNullOrEmpty()) {
        // Restores the shown country name from a stored country-code entry. The tag is compared
        // with the text of R.string.COUNTRY_CODE; the repeatable branch below compares it with the
        // literal "CountryCode".
        for (answer in currentAnswer.taxDataAnswer.answers.filterNotNull()) {
            if (answer.itemTag == stringResource(R.string.COUNTRY_CODE)) {
                if (!answer.answer.isNullOrEmpty()) {
                    val countryCode = answer.answer
                    try {
                        // Looks up the display name whose key equals the stored code. If
                        // countryList has not arrived, the assertion throws and is caught and
                        // logged, so the field stays blank until a later composition sees the
                        // list.
                        countryList!!.forEach { entry ->
                            if (entry.key.equals(countryCode)) {
                                countryName.value = entry.value
                            }
                        }
                    } catch (e: Exception) {
                        AppLogger.getInstance().i(TAG, "countryDataHashMap - exception ***************** ${e.printStackTrace()}")
                    }
                }
            }
        }
    } else if (isRepeatable) {
        // Reads the cell at rowIndex/colIndex straight from the view model. When the search above
        // found no match, this is cell (0,0).
        if (questionnaireViewModel.getRepeatableAnswers().value[repeatableQuestionId]!![rowIndex].answers[colIndex].taxDataAnswer.answers.isNotEmpty()) {
            for (answer in questionnaireViewModel.getRepeatableAnswers().value[repeatableQuestionId]!![rowIndex].answers[colIndex].taxDataAnswer.answers.filterNotNull()) {
                if (answer.itemTag == "CountryCode") {
                    if (!answer.answer.isNullOrEmpty()) {
                        val countryCode = answer.answer
                        try {
                            countryList!!.forEach { entry ->
                                if (entry.key.equals(countryCode)) {
                                    countryName.value = entry.value
                                }
                            }
                        } catch (e: Exception) {
                            AppLogger.getInstance().i(TAG, "countryDataHashMap - exception ***************** ${e.printStackTrace()}")
                        }
                    }
                }
            }
        }
    }

    // Both questions.items and each child's answerType are asserted non-null here.
    questions.items!!.forEach {
        if (it.answerType!!.contains("Table")) {
            layoutCountryCode = it.itemId!!
        }
    }

    val visible = VisibilityConditionsUtil.isVisible(currentAnswer)

    /*This Column represents the Tax Number Component */
    AnimatedVisibility(visible = visible) {
        Column(modifier = Modifier.padding(bottom = dimensionResource(R.dimen.dp_12))) {
            // The title is the qualified number, two spaces, then the label with its HTML markup
            // rendered to text and " *" appended when the question is required.
            val title = "${questions.qualifiedNumber}  ${
                HtmlCompat.fromHtml(
                    "${questions.label}${if (questions.required == true) " *" else ""}",
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )
            }"
            TextUtil.showClickableUrlText(title, questionnaireViewModel)
            // A null required counts as not required, so no "*" is added to the country
            // placeholder.
            val countryLabel = if (questions.required != null && questions.required!!)
                stringResource(R.string.COUNTRY_FIELD) + "*" else
                stringResource(R.string.COUNTRY_FIELD)
            // Table Selection (Dropdown)
            choiceReadOnlyTextField(
                questions = questions,
                value = TextFieldValue(countryName.value),
                onChangeSelectedOption = { countryName.value = selectedCountry.value },
                onClick = { dataDisplayed.value = true },
                enabled = questions.editable!! || showError,
                readOnly = true,
                isError = false,
                placeholder = { Text(text = countryLabel) }
            )
            // Error row under the country field, shown only while the question is editable.
            Row(
                modifier = Modifier
                    .background(colorResource(R.color.white))
                    .fillMaxWidth()
            ) {
                AnimatedVisibility(visible = showError) {
                    // These flows are recreated from currentAnswer.errorResponse on each
                    // composition. They show the values present at that moment; they do not
                    // observe later changes.
                    val errorString = MutableStateFlow(currentAnswer.errorResponse.errorString).collectAsState()
                    val errorItemId = MutableStateFlow(currentAnswer.errorResponse.itemId).collectAsState()
                    // The error shows only when itemId parses to a number above zero. For example,
                    // the "0" set after a non-blank pick hides it. A non-numeric itemId throws
                    // NumberFormatException.
                    val showErrorText = !errorItemId.value.isNullOrEmpty() && errorItemId.value.toDouble() > 0.0
                    Column {
                        AnimatedVisibility(visible = showErrorText) {
                            Text(
                                text = errorString.value,
                                modifier = Modifier
                                    .wrapContentHeight()
                                    .fillMaxWidth()
                                    .semantics { testTag = "TaxComponentText1" },
                                color = colorResource(R.color.red1),
                                maxLines = 2
                            )
                        }
                    }
                }
            }
            // The first matching branch wins. In the plain case, after a pick, the view waits on
            // the validation response. Before any pick, stored entries are shown once a country
            // name has been restored. The plain call leaves item at its default AnswersItem().
            if (!isRepeatable && taxInfoRequested.value) {
                CountrySpecificTaxInformation(
                    questionnaireViewModel, aIndex, qResponse,
                    isRepeatable = isRepeatable,
                    repeatableQuestionId = repeatableQuestionId,
                    rowIndex = rowIndex,
                    colIndex = colIndex,
                    parentQuestionForRepeatable = questions
                )
            } else if (isRepeatable && taxInfoRequested.value &&
                (questionnaireViewModel.getRepeatableAnswers().value[repeatableQuestionId]!![rowIndex].answers[colIndex].taxDataAnswer.answers.isEmpty() || countrySelected)
            ) {
                CountrySpecificTaxInformation(
                    questionnaireViewModel, aIndex, qResponse,
                    questionnaireViewModel.getRepeatableAnswers().value[repeatableQuestionId]!![rowIndex].answers[colIndex],
                    isRepeatable, repeatableQuestionId, rowIndex, colIndex, questions
                )
            } else if (!isRepeatable && !countryName.value.isNullOrBlank() &&
                qResponse.answers?.get(aIndex)!!.taxDataAnswer.answers.isNotEmpty()
            ) {
                TaxInputLayout(
                    qResponse.answers!![aIndex].taxDataAnswer.answers, aIndex, qResponse,
                    isRepeatable = isRepeatable,
                    repeatableQuestionId = repeatableQuestionId,
                    rowIndex = rowIndex,
                    colIndex = colIndex,
                    parentQuestionForRepeatable = questions
                )
            } else if (isRepeatable &&
                questionnaireViewModel.getRepeatableAnswers().value[repeatableQuestionId]!![rowIndex].answers[colIndex].taxDataAnswer.answers.isNotEmpty()
            ) {
                TaxInputLayout(
                    questionnaireViewModel.getRepeatableAnswers().value[repeatableQuestionId]!![rowIndex].answers[colIndex].taxDataAnswer.answers,
                    aIndex, qResponse,
                    questionnaireViewModel.getRepeatableAnswers().value[repeatableQuestionId]!![rowIndex].answers[colIndex],
                    isRepeatable, repeatableQuestionId, rowIndex, colIndex, questions
                )
            }
            // Reference documents appear only when the question lists any.
            if (!questions.referenceDocs.isNullOrEmpty()) {
                Column {
                    ReferenceDocsComponent(
                        navHostController, questions, aIndex, qResponse,
                        questionnaireViewModel, isRepeatable, repeatableQuestionId
                    )
                }
            }
            // A null allowAttachmentsAndComments counts as false, so no comment or attachment
            // section is shown.
            if (questions.allowAttachmentsAndComments != null && questions.allowAttachmentsAndComments!!) {
                CommentAttachmentComponent(
                    navHostController, questions, aIndex, qResponse,
                    questionnaireViewModel, Modifier, isRepeatable, repeatableQuestionId
                )
            }
        }
        Column {
            // The pick list is composed only while dataDisplayed is true; its dismiss callback
            // sets it back to false.
            if (dataDisplayed.value) {
                // On a pick, the callback builds the TaxAnswer request from the question's
                // correlation id and item id, both asserted non-null, with both slice versions set
                // to Int.MAX_VALUE.
                SingleSelectPickList(
                    stringResource(R.string.PLEASE_SELECT),
                    suggestionsCountry,
                    selectedCountry.value,
                    { country ->
                        val taxAnswer = TaxAnswer.Builder()
                            .externalSystemCorrelationId(questions.externalSystemCorrelationId!!)
                            .itemId(questions.itemId!!)
                            .sliceVersion(Int.MAX_VALUE)
                            .sliceIncarnationVersion(Int.MAX_VALUE)
                            .build()
                        countryName.value = country
                        selectedCountry.value = country
                        if (!isRepeatable) {
                            // A plain question drops its stored tax entries before the new
                            // validation response arrives, so old tax fields do not mix with the
                            // new country.
                            qResponse.answers?.get(aIndex)!!.taxDataAnswer.answers = ArrayList()
                        }
                        // Every map entry whose display name equals the pick is processed. If two
                        // codes share a name, validateTax runs once per code; if none match, no
                        // request is sent.
                        countryList!!.forEach { entry ->
                            if (entry.value == country) {
                                val body = AnswerBody.Builder()
                                    .answer(entry.key)
                                    .itemId(layoutCountryCode)
                                    .itemTag("CountryCode")
                                    .build()
                                if (isRepeatable) {
                                    countrySelected = true
                                    // The chosen code is stored into the same taxDataAnswer that
                                    // the layout branches read: the repeatable cell or the plain
                                    // answer.
                                    QuestionnaireHolder.setTaxCountryCode(
                                        entry.key,
                                        questionnaireViewModel.getRepeatableAnswers().value[repeatableQuestionId]!![rowIndex].answers[colIndex].taxDataAnswer
                                    )
                                } else {
                                    QuestionnaireHolder.setTaxCountryCode(
                                        entry.key,
                                        qResponse.answers?.get(aIndex)!!.taxDataAnswer
                                    )
                                }
                                questionnaireViewModel.validateTax(entry.key, body, taxAnswer)
                            }
                        }
                        // Set even when no code matched, so the view switches to waiting on the
                        // validation response.
                        taxInfoRequested.value = true
                        // A blank pick takes the required-field error from TaxErrorValidations. A
                        // non-blank pick stores the FIELD_REQUIRED text with itemId "0", which the
                        // error row above treats as hidden.
                        if (country.isBlank()) {
                            val error = TaxErrorValidations.validateTaxRequired(currentAnswer, country, isRepeatable)
                            currentAnswer.errorResponse.errorString = error.errorString
                            currentAnswer.errorResponse.itemId = error.itemId
                        } else {
                            currentAnswer.errorResponse.errorString =
                                ApplicationState.instance!!.getString(R.string.FIELD_REQUIRED)
                            currentAnswer.errorResponse.itemId = "0"
                        }
                    },
                    { dataDisplayed.value = false }
                )
            }
        }
    }
}

/**
 * Shows one tax number field labelled with the tax name. question is the TaxName entry and answer
 * the TaxNumber entry. The format is checked while typing, and the number is written back into
 * answer and pushed to the holder on focus changes.
 */
@Composable
fun TaxInputField(
    question: Answer,
    answer: Answer,
    i: Int,
    isRepeatable: Boolean,
    repeatableQuestionId: String,
    rowIndex: Int,
    colIndex: Int,
    currentAnswer: AnswersItem,
    parentQuestionForRepeatable: ItemsItem
) {
    // Holds the field's text locally; answer.answer is only updated in onFocusChanged.
    val taxNumberAnswer = remember { mutableStateOf("") }
    val taxName = question.answer
    val taxNumberFocusRequester = remember { FocusRequester() }
    val taxNumberFocusState = remember { mutableStateOf(false) }
    val taxNumberError = remember { mutableStateOf("") }
    // This is seeded from the tax name entry's errorResponse, not the number's. Remembered, so a
    // format error found while typing stays shown across recompositions.
    val errorFindingItemId = remember { MutableStateFlow(question.errorResponse.itemId) }
    val errorItemId = errorFindingItemId.collectAsState()
    // Seeds the field from the stored number only while the local text is blank and the field has
    // never been focused. For example, a stored "123" shows on first composition, but clearing the
    // field after focusing it does not restore "123".
    if (!answer.answer.isNullOrBlank() && answer.itemTag == "TaxNumber" && taxNumberAnswer.value.isBlank() && !taxNumberFocusState.value)
        taxNumberAnswer.value = answer.answer ?: ""

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(R.dimen.dp_16), bottom = 3.dp)
    ) {
        OutlinedTextField(
            value = taxNumberAnswer.value,
            onValueChange = { taxNumValue ->
                taxNumberAnswer.value = taxNumValue
                if (!taxNumberAnswer.value.isNullOrBlank()) {
                    // A non-blank value is format-checked. Repeatable cells record the error's
                    // alternative as the error id, while plain questions record its itemId. A
                    // blank value clears both.
                    val error = TaxErrorValidations.validateTaxFormat(answer, taxNumberAnswer.value, isRepeatable)
                    taxNumberError.value = error.errorString
                    errorFindingItemId.value = if (isRepeatable) error.alternative else error.itemId
                } else {
                    taxNumberError.value = ""
                    errorFindingItemId.value = ""
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(taxNumberFocusRequester)
                .onFocusChanged { focusState ->
                    if (focusState.isFocused) {
                        // Set once on first focus and never reset, which stops the stored value
                        // from being re-seeded afterwards.
                        taxNumberFocusState.value = true
                    }
                    // save the typed tax number in the answer object
                    answer.answer = taxNumberAnswer.value
                    // This runs on every focus change, gained or lost, so the current text is
                    // stored each time. Repeatable cells are updated through
                    // RepeatableAnswerManager, and plain answers through toggleTaxAnswer with
                    // index i.
                    if (isRepeatable) {
                        RepeatableAnswerManager.addTaxRepeatable(
                            currentAnswer, repeatableQuestionId, rowIndex, colIndex,
                            String(), parentQuestionForRepeatable
                        )
                    } else {
                        QuestionnaireHolder.toggleTaxAnswer(i, answer)
                    }
                }
                .semantics { testTag = "TaxComponentTextField1" },
            textStyle = TextStyle(
                fontSize = 18.sp,
                fontFamily = FontFamily(Font(R.font.roboto_regular))
            ),
            label = { Text(text = taxName!!) },
            singleLine = true,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = colorResource(R.color.gray8),
                backgroundColor = colorResource(R.color.white),
                cursorColor = colorResource(R.color.blue1),
                focusedBorderColor = colorResource(R.color.blue1),
                focusedLabelColor = colorResource(R.color.gray6),
                unfocusedLabelColor = colorResource(R.color.gray6)
            )
        )
        Row(
            modifier = Modifier
                .background(colorResource(R.color.white))
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.End
        ) {
            // In a repeatable cell, the error shows only under the field whose alternative equals
            // the error id; for example, id "2" shows only on the alternative-2 field. In a plain
            // question, any non-empty id other than "0" shows it.
            val showTaxError =
                (isRepeatable && errorItemId.value.isNotEmpty() && errorItemId.value == answer.alternative) ||
                    (!isRepeatable && errorItemId.value.isNotEmpty() && errorItemId.value != "0")
            AnimatedVisibility(visible = showTaxError) {
                Column {
                    AnimatedVisibility(visible = showTaxError) {
                        Text(
                            text = taxNumberError.value,
                            modifier = Modifier
                                .wrapContentHeight()
                                .fillMaxWidth()
                                .semantics { testTag = "TaxComponentText2" },
                            color = colorResource(R.color.red1),
                            maxLines = 2
                        )
                    }
                }
            }
        }
    }
}

/**
 * Groups the tax entries by alternative and writes them back in order, country-code first and then
 * each group. It then composes one TaxInputField per group.
 */
@Composable
fun TaxInputLayout(
    answers: List<Answer?>?,
    aIndex: Int,
    qResponse: Response,
    currentAnswer: AnswersItem = AnswersItem(),
    isRepeatable: Boolean,
    repeatableQuestionId: String,
    rowIndex: Int,
    colIndex: Int,
    parentQuestionForRepeatable: ItemsItem
) {
    val orderedAnswers = ArrayList<Answer>()
    val tempAnsMap = HashMap<String, ArrayList<Answer>>()

    // group tax answers by alternative, country code answers go first
    answers!!.filterNotNull().forEach {
        // An entry joins a group when it has an alternative and either an answer or the TaxNumber
        // tag. For example, [CountryCode "X", TaxName alt "1", TaxNumber alt "1"] gives the order
        // [CountryCode, TaxName, TaxNumber] and one field. Entries fitting neither rule are left
        // out of the written list.
        if ((it.answer != null && it.alternative != null) || (it.alternative != null && it.itemTag == "TaxNumber")) {
            val alternative = it.alternative!!
            val event = ArrayList<Answer>()
            // Appends to the existing list for that alternative, or starts a new one, keeping the
            // entries in input order within each group.
            if (tempAnsMap.containsKey(alternative)) {
                event.clear()
                val existingValue = tempAnsMap[alternative]!!
                existingValue.add(it)
                tempAnsMap[alternative] = existingValue
            } else {
                event.add(it)
                tempAnsMap[alternative] = event
            }
        } else if (it.answer != null && it.itemTag == "CountryCode") {
            // A country-code entry reaches here only when the first test failed, for example
            // because its alternative is null. An empty code is dropped.
            if (it.answer!!.isNotEmpty()) orderedAnswers.add(it)
        }
    }

    // Groups follow the HashMap's iteration order, which is not sorted by alternative.
    tempAnsMap.values.forEach {
        it.forEach {
            orderedAnswers.add(it)
        }
    }
    // The reordered list replaces the stored one on every composition, in the repeatable cell or
    // in qResponse.answers[aIndex].
    if (isRepeatable) {
        currentAnswer.taxDataAnswer.answers = orderedAnswers
    } else {
        qResponse.answers?.get(aIndex)!!.taxDataAnswer.answers = orderedAnswers
    }
    // Within a group, the last TaxName with a non-blank answer and the last TaxNumber are kept. A
    // role that is missing stays an empty Answer().
    tempAnsMap.values.forEach {
        var taxNameAns = Answer()
        var taxNumberAnswer = Answer()
        it.forEach {
            Column {
                if (!it.answer.isNullOrBlank() &&
                    (it.itemTag == "TaxName") && it.alternative != null
                ) {
                    taxNameAns = it
                } else if (it.itemTag == "TaxNumber" &&
                    it.alternative != null
                ) {
                    taxNumberAnswer = it
                }
            }
        }

        // aIndex is passed as TaxInputField's index i, which toggleTaxAnswer receives for plain
        // questions.
        TaxInputField(
            taxNameAns, taxNumberAnswer, aIndex, isRepeatable, repeatableQuestionId,
            rowIndex, colIndex, currentAnswer, parentQuestionForRepeatable
        )
    }
}
