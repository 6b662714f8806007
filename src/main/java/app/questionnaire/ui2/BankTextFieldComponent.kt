/*
 * Renders one text field of a bank-account answer in a questionnaire, with an optional required
 * asterisk, a tooltip icon, an error line and a character counter. Typed text lives in remembered
 * state seeded from rawParentText, and each edit is written straight into currentAnswer.answer.
 * BankValidationSupport gets the text, the answer and the current error at two points: when focus
 * changes, and through a LaunchedEffect keyed on the text after each change. The required mark,
 * editability and length limit are worked out again on every composition from the item id, the
 * parent question's required flag, the answer's country and its bank validation parameters.
 * Several view-model sources are read so that their updates recompose the field and refresh the
 * error fetched from ErrorMessageUtils.
 */
package app.questionnaire.ui2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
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
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import questionnaire.compose.components.getColorsBasedonEditabilityForBankViewMode
import app.balloon.ImageBalloonAnchor
import utils.AnswerEditability
import utils.ErrorMessageUtils
import app.questionnaire4.QuestionEditability
import utils.QuestionVisibility
import app.questionnaire4.CustomIndication
import app.questionnaire4.RepeatableAnswerManager
import questionnaire.validation.BankValidationSupport
import app.questionnaire5.QuestionnaireViewModel

@Composable
fun BankTextFieldComponent(
    questions: ItemsItem,
    index: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    rawText: String? = null,
    rawParentText: String? = null,
    currentAnswerOrParent: AnswersItem,
    isEditable: Boolean,
    parentQuestion: ItemsItem,
    isRequired: Boolean,
    repeatableQuestionId: String,
    maxLengthRef: Int,
    count: Int
) {
    // currentAnswer refers to the same AnswersItem object that was passed in, so the edits and
    // validation below change the caller's answer in place.
    var currentAnswer = currentAnswerOrParent
    var parentText = rawParentText
    // Collecting subscribes this composable to checkAnswerSource, so each new emission recomposes
    // the field even though the value itself is not read.
    questionnaireViewModel.checkAnswerSource.collectAsState()
    // Read, so a submit that ends composes the field again with what its check set on the answer.
    questionnaireViewModel.getSubmittingFlow().collectAsState().value

    // Because the value is remembered, rawParentText only seeds the first composition, and later
    // parent values do not replace what was typed. A null or empty parent value starts the field
    // as "", so text starts non-null for the !! reads below.
    var text by remember { mutableStateOf<String?>(if (!parentText.isNullOrEmpty()) parentText else "") }
    // Starts at the seeded length (for example "DE89" gives 4) and is kept in step by
    // onValueChange and by the truncation of a "state" field.
    var charCount by remember { mutableStateOf(text!!.length) }

    // Re-read on every composition, so an error that validation stores on the answer appears once
    // something triggers a recomposition.
    var errorText = ErrorMessageUtils.getErrorMessage(questions.itemId!!, currentAnswer)
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current

    // The field is editable only when both the answer and the question allow it. An item id of
    // "id" is later forced read-only no matter what these checks return.
    var canEdit = AnswerEditability.canEditAnswer(currentAnswer) &&
            QuestionEditability.isEditable(questions, isEditable)
    // Drives the outer AnimatedVisibility; when it is false, none of the field, error or counter
    // is shown.
    val isVisible = QuestionVisibility.isVisible(currentAnswerOrParent)
    // Both flags are plain locals reset to false on each composition and only switched on by the
    // checks that follow.
    var showCount = false
    var isRequiredMark = false

    // observeAsState subscribes to each LiveData, so a new value recomposes the field and re-runs
    // the length-limit checks, which read casingResource.
    val casingResource by questionnaireViewModel.checkCasingActiveSource.observeAsState()
    val formatResource by questionnaireViewModel.checkCasingSource.observeAsState()
    val validationPayload by questionnaireViewModel.checkValidationTextSource.observeAsState()

    if (formatResource != null) {
        if (formatResource!!.data != null) {
            val data = formatResource!!.data
        }
    }
    if (validationPayload != null) {
        validationPayload!!.data
    }

    // When the parent question is required, the three identifying bank fields get an asterisk; a
    // null required flag marks nothing here.
    if (parentQuestion.required != null) {
        val required = parentQuestion.required!!
        if (required && (questions.itemId.equals("bankAccountStandardID", true) ||
                    questions.itemId.equals("accountNumber", true) ||
                    questions.itemId.equals("key", true))
        ) {
            isRequiredMark = true
        }
    }
    // When the parent is optional, the same three fields still get an asterisk once a country is
    // set on the bank answer. For example, required=false with country "DE" marks "accountNumber".
    // A null required flag again marks nothing.
    if (questions.itemId.equals("bankAccountStandardID", true) ||
        questions.itemId.equals("key", true) ||
        questions.itemId.equals("accountNumber", true)
    ) {
        if (!currentAnswer.bankAccountAnswer.country.isNullOrBlank() && parentQuestion.required != null) {
            val required = parentQuestion.required!!
            if (!required) {
                isRequiredMark = true
            }
        }
    }

    // The bank validation parameters of the answer limit the length of the matching field
    if ((questions.itemId.equals("bankAccountStandardID", true) ||
                (questions.itemId.equals("accountNumber", true) ||
                        questions.itemId.equals("key", true) ||
                        questions.itemId.equals("accountName", true))) &&
        casingResource != null
    ) {
        // Each branch below applies only when the casing value's itemId equals the parent
        // question's itemId and the matching size parses to a positive number. It then overwrites
        // maxLength on the shared questions item and turns on the counter. A size that is not
        // numeric makes toInt throw NumberFormatException.
        if (casingResource!!.data != null) {
            val data = casingResource!!.data
            // The IBAN field takes its limit from IBANLength; for example, "22" sets maxLength to
            // 22, and the counter reads "n/22".
            if (questions.itemId.equals("bankAccountStandardID", true)) {
                if (!currentAnswerOrParent.bankValidationParameters.IBANLength.isNullOrBlank() && data != null) {
                    if (!currentAnswerOrParent.bankValidationParameters.IBANLength.isNullOrEmpty() &&
                        data.itemId.equals(parentQuestion.itemId)
                    ) {
                        // A size of "0" or below leaves maxLength unchanged and the counter
                        // hidden.
                        if (currentAnswerOrParent.bankValidationParameters.IBANLength!!.toInt() > 0) {
                            questions.maxLength =
                                currentAnswerOrParent.bankValidationParameters.IBANLength!!.toInt()
                            showCount = true
                        }
                    }
                }
            }
            // The bank key field takes its limit from bankKeySize.
            if (questions.itemId.equals("key", true)) {
                if (!currentAnswerOrParent.bankValidationParameters.bankKeySize.isNullOrBlank() && data != null) {
                    if (!currentAnswerOrParent.bankValidationParameters.bankKeySize.isNullOrEmpty() &&
                        data.itemId.equals(parentQuestion.itemId)
                    ) {
                        if (currentAnswerOrParent.bankValidationParameters.bankKeySize!!.toInt() > 0) {
                            questions.maxLength =
                                currentAnswerOrParent.bankValidationParameters.bankKeySize!!.toInt()
                            showCount = true
                        }
                    }
                }
            }
            // The account number field takes its limit from accountNumberSize.
            if (questions.itemId.equals("accountNumber", true)) {
                if (!currentAnswerOrParent.bankValidationParameters.accountNumberSize.isNullOrBlank() &&
                    data != null
                ) {
                    if (!currentAnswerOrParent.bankValidationParameters.accountNumberSize.isNullOrEmpty() &&
                        data.itemId.equals(parentQuestion.itemId)
                    ) {
                        if (currentAnswerOrParent.bankValidationParameters.accountNumberSize!!.toInt() > 0) {
                            questions.maxLength =
                                currentAnswerOrParent.bankValidationParameters.accountNumberSize!!.toInt()
                            showCount = true
                        }
                    }
                }
            }
            // The account holder name field takes its limit from accountHolderNameSize.
            if (questions.itemId.equals("accountName", true)) {
                if (!currentAnswerOrParent.bankValidationParameters.accountHolderNameSize.isNullOrBlank() &&
                    data != null
                ) {
                    if (!currentAnswerOrParent.bankValidationParameters.accountHolderNameSize.isNullOrEmpty() &&
                        data.itemId.equals(parentQuestion.itemId)
                    ) {
                        if (currentAnswerOrParent.bankValidationParameters.accountHolderNameSize!!.toInt() > 0) {
                            questions.maxLength =
                                currentAnswerOrParent.bankValidationParameters.accountHolderNameSize!!.toInt()
                            showCount = true
                        }
                    }
                }
            }
        }
    }

    // This runs after canEdit has been computed, so the "id" field is read-only whatever the
    // editability checks returned.
    if (questions.itemId.equals("id", true)) {
        canEdit = false
    }

    MutableLiveData(0).observeAsState()
    // For a "state" field, stateText keeps the last accepted value so onValueChange can fall back
    // to it when input goes past the limit.
    var stateText = text

    AnimatedVisibility(visible = isVisible) {
        // Values of a "state" field are cut to this many characters
        val stateMaxLength = 6
        Column {
            ConstraintLayout(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .padding(bottom = dimensionResource(id = R.dimen.dp_8))
            ) {
                // textFieldRef anchors both the error row and the tooltip box below the field;
                // toolTipRef is used inside the trailing icon.
                val (textFieldRef, errorRowRef, toolTipRef) = createRefs()
                val hasError = !errorText.isNullOrEmpty()
                // Remembered so the same interactions survive recomposition. It is shared by the
                // TextField and the tooltip's indication modifiers, so the field and the icon draw
                // press feedback from the same interactions.
                val interactionSource = remember { MutableInteractionSource() }

                TextField(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .constrainAs(textFieldRef) {
                            top.linkTo(parent.top)
                        }
                        .focusRequester(focusRequester)
                        .onFocusChanged {
                            // Runs on both focus gain and focus loss, and pressing Done clears
                            // focus, which also arrives here. Only required fields push the
                            // current text into the repeatable answer, and this happens before
                            // validation runs.
                            if (isRequired) {
                                RepeatableAnswerManager.updateRepeatableAnswer(
                                    currentAnswer,
                                    repeatableQuestionId,
                                    maxLengthRef,
                                    count,
                                    text!!,
                                    parentQuestion
                                )
                            }
                            // The FocusState is passed on so validation can tell gain from loss.
                            // The error text and count are the values from this composition, not
                            // ones updated during this callback.
                            BankValidationSupport.validateOnFocusChanged(
                                it,
                                questions,
                                qResponse,
                                text!!,
                                currentAnswer,
                                errorText!!,
                                charCount,
                                currentAnswer.errorResponse.itemId,
                                isRequired,
                                questionnaireViewModel,
                                true
                            )
                        }
                        .semantics { testTag = "BankTextFieldComponentTextField1" },
                    value = if (questions.itemId.equals("state", true)) {
                        (if (text?.length!! > stateMaxLength) {
                            // A longer "state" value reaching the field is shown cut. For example,
                            // "CALIFORNIA" (10 characters) displays "CALIFO" and sets charCount to
                            // 6.
                            stateText = text?.substring(0, stateMaxLength)
                            charCount = stateText?.length!!
                            stateText
                        } else {
                            text
                        }).toString()
                    } else {
                        text!!
                    },
                    onValueChange = {
                        text = it
                        if (questions.itemId.equals("state", true)) {
                            // Over-long input is rejected by restoring stateText, the last
                            // accepted value. Otherwise the input is accepted and remembered. For
                            // example, with stateText "CALIF", typing "CALIFOR" (7 characters)
                            // puts text back to "CALIF".
                            text = if (it.length > stateMaxLength) {
                                stateText
                            } else {
                                stateText = it
                                it
                            }
                        }
                        currentAnswer.answer = text
                        charCount = text!!.length
                        parentText = text
                    },
                    readOnly = !canEdit,
                    textStyle = TextStyle(fontSize = 18.sp),
                    label = {
                        if (isRequiredMark) {
                            // The asterisk is appended only to a non-blank label; a blank label
                            // shows an empty string with or without the mark.
                            Text(
                                text = if (questions.label.isNullOrBlank()) "" else questions.label + " *",
                                fontSize = 18.sp
                            )
                        } else {
                            Text(text = if (questions.label.isNullOrBlank()) "" else questions.label)
                        }
                    },
                    trailingIcon = {
                        if (!questions.toolTip.isNullOrBlank()) {
                            val (iconRef, spareRef) = createRefs()
                            // A small 15×20 dp tooltip box, constrained below the text field in
                            // the outer layout, that holds the question-mark icon and its balloon.
                            ConstraintLayout(
                                modifier = Modifier
                                    .height(20.dp)
                                    .width(15.dp)
                                    .indication(interactionSource, CustomIndication)
                                    .constrainAs(toolTipRef) {
                                        top.linkTo(textFieldRef.bottom)
                                    }
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ico_question_mark),
                                    contentDescription = "Questionnaire_BankTextFieldComponent_Icon1",
                                    modifier = Modifier
                                        .padding(top = 3.dp)
                                        .indication(interactionSource, CustomIndication)
                                        .constrainAs(iconRef) {},
                                    tint = colorResource(id = R.color.blue1)
                                )
                                // The balloon carries the question's tooltip text, and its
                                // callback shows the balloon aligned below the icon anchor.
                                ImageBalloonAnchor(
                                    iconRef,
                                    Modifier
                                        .fillMaxWidth()
                                        .indication(interactionSource, CustomIndication)
                                        .aspectRatio(0.85f),
                                    questions.toolTip
                                ) { balloon, anchor ->
                                    balloon.showAlignBottom(anchor)
                                }
                            }
                        }
                    },
                    colors = getColorsBasedonEditabilityForBankViewMode(canEdit, false, hasError),
                    keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(
                        onDone = { focusManager.clearFocus() },
                        onNext = { focusManager.clearFocus() }
                    ),
                    singleLine = true,
                    interactionSource = interactionSource
                )

                // Keyed on the text, so the block runs on first composition and again for each new
                // value, and a new key cancels a run still in progress. Text-change validation
                // covers only these five bank fields, and only once the bank answer has a country.
                LaunchedEffect(text!!) {
                    if (questions.itemId.equals("bankAccountStandardID", true) ||
                        questions.itemId.equals("key", true) ||
                        questions.itemId.equals("accountNumber", true) ||
                        questions.itemId.equals("postalCode", true) ||
                        questions.itemId.equals("accountName", true)
                    ) {
                        if (!currentAnswer.bankAccountAnswer.country.isNullOrBlank()) {
                            BankValidationSupport.validateOnTextChanged(
                                questions,
                                qResponse,
                                text!!,
                                currentAnswer,
                                errorText!!,
                                charCount,
                                currentAnswer.errorResponse.itemId,
                                parentQuestion,
                                isRequired,
                                questionnaireViewModel
                            )
                        }
                    }
                }

                // The row sits directly under the text field, and its 5 dp top gap applies only to
                // editable fields.
                Row(
                    modifier = Modifier
                        .background(colorResource(id = R.color.white))
                        .fillMaxWidth()
                        .padding(top = if (canEdit) 5.dp else 0.dp)
                        .constrainAs(errorRowRef) {
                            top.linkTo(textFieldRef.bottom)
                            start.linkTo(parent.start)
                        },
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // Read-only fields show neither the error message nor the counter.
                    AnimatedVisibility(visible = canEdit) {
                        Row {
                            // The 8.5 to 1.5 weights give the error text about 85% of the row
                            // width and the counter the remaining 15%.
                            Column(modifier = Modifier.weight(8.5f)) {
                                // The error text may wrap to at most three lines.
                                AnimatedVisibility(visible = !errorText.isNullOrEmpty()) {
                                    Text(
                                        text = errorText!!,
                                        modifier = Modifier
                                            .wrapContentHeight()
                                            .fillMaxWidth(),
                                        color = colorResource(id = R.color.red1),
                                        maxLines = 3
                                    )
                                }
                            }
                            Column(modifier = Modifier.weight(1.5f)) {
                                AnimatedVisibility(visible = showCount) {
                                    // Shows the typed length against whatever maxLength the checks
                                    // above set, for example "7/22" for a partly typed IBAN.
                                    Text(
                                        text = "$charCount/${questions.maxLength}",
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .wrapContentHeight(),
                                        color = colorResource(id = R.color.gray1),
                                        fontSize = 14.sp,
                                        textAlign = TextAlign.End
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
