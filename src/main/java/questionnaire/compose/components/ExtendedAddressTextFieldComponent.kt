/*
 * Shows one field of an extended address answer as a single-line outlined text field, with a
 * label, an optional tooltip icon and an error row underneath. Typed text goes into remembered
 * state, and that state is the key of a LaunchedEffect. The effect validates the text through
 * ExtendedAddressErrorValidationUtils and, when showTooltip is set, writes it into
 * RepeatableAnswerManager. Moving focus away from the field runs a second validation and then a
 * revalidation against the view model. The error text is read again from AddressFieldAccess on
 * every recomposition, and the view model's submitting flow and answer LiveData trigger those
 * recompositions.
 */
package questionnaire.compose.components

import questionnaire.compose.components.getColorsBasedonEditabilityForBankViewMode
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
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
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import app.questionnaire5.QuestionnaireViewModel
import questionnaire.validation.ExtendedAddressErrorValidationUtils
import app.questionnaire4.EditabilityConditionsUtil
import app.questionnaire4.NoIndication
import app.questionnaire4.QuestionEditability
import app.questionnaire4.RepeatableAnswerManager
import app.questionnaire4.VisibilityConditionsUtil
import app.balloon.ImageBalloonAnchor

/**
 * Composable for a single address attribute identified by questions.itemId. Both answer and
 * currentAnswerOrParent refer to the same AnswersItem, so validation and repeatable updates change
 * that object in place rather than returning a value.
 */
@Composable
fun ExtendedAddressTextFieldComponent(
    questions: ItemsItem,
    index: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    repeatableLabel: String? = null,
    repeatableValue: String? = null,
    currentAnswerOrParent: AnswersItem,
    isRequired: Boolean,
    parentQuestion: ItemsItem,
    isEditable: Boolean = true,
    isReadOnly: Boolean,
    showTooltip: Boolean,
    repeatableQuestionId: String,
    x: Int,
    y: Int,
) {
    var answer = currentAnswerOrParent
    var enteredValue = repeatableValue
    // The value is discarded, but reading the collected state during composition subscribes this
    // composable, so it recomposes whenever the submitting flow emits and the error message is
    // re-read.
    questionnaireViewModel.getSubmittingFlow().collectAsState().value
    // remember has no key, so the initial text is taken only on first composition, and a later
    // change to repeatableValue does not reset it. A null or empty repeatableValue starts the
    // field as "".
    var textValue by remember {
        mutableStateOf<String?>(if (!enteredValue.isNullOrEmpty()) enteredValue else "")
    }
    // Starts equal to the initial text length, for example 7 for a seven-character value, and is
    // kept in step with textValue in onValueChange.
    var textLength by remember { mutableStateOf(textValue!!.length) }
    // Re-read on every recomposition for this item and answer. A non-empty result turns on the
    // error colours and the error text below the field.
    var errorMessage = app.questionnaire4.AddressFieldAccess.getAttributeError(questions.itemId!!, answer)

    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current

    // The field accepts input only when both the answer-level and the question-level checks pass.
    // This one flag drives readOnly, the colours, the top padding and the visibility of the error
    // row.
    var isFieldEditable = EditabilityConditionsUtil.isEditable(answer) &&
            QuestionEditability.isEditable(questions, isRequired)
    val isVisibleByConditions = VisibilityConditionsUtil.isVisible(currentAnswerOrParent)
    var showCharacterCount = false
    var isMandatory = false
    // Remembered so the previous focus state survives recomposition, which lets onFocusChanged
    // tell a real loss of focus apart from other focus events.
    var isFocused by remember { mutableStateOf(false) }

    // Observing the LiveData makes the composable recompose on each answer emission.
    val answerResource by questionnaireViewModel.getAnswerLiveData().observeAsState()
    if (answerResource != null && answerResource!!.data != null) {
        val answerData = answerResource!!.data
    }

    // A null required flag counts as not required, so both the parent and this question must be
    // explicitly true for the asterisk to appear.
    if (parentQuestion.required != null && parentQuestion.required!! &&
        questions.required != null && questions.required!!
    ) {
        isMandatory = true
    } else {
        // Postal code fields become mandatory once a country is chosen
        val countryCode = answer.extendedAddressAnswer.default.countryCode
        // The postal code rule applies only when the first check fails. For example, an optional
        // parent with any non-blank country code still marks streetPostalCode or poBoxPostalCode
        // as mandatory.
        if (!countryCode.isNullOrBlank() &&
            (questions.itemId.equals("streetPostalCode") || questions.itemId.equals("poBoxPostalCode"))
        ) {
            isMandatory = true
        }
    }

    // Whether the attribute is shown depends on read-only mode and on the item id. It is combined
    // with the visibility conditions, so either check alone can hide the whole field.
    val shouldShowAttribute = app.questionnaire4.AddressFieldAccess.shouldShowAttribute(isReadOnly, questions.itemId!!)
    val hasErrorMessage = !errorMessage.isNullOrEmpty()
    val isVisible = isVisibleByConditions && shouldShowAttribute

    // When isVisible is false, the text field, the tooltip and the error row are all animated out
    // together.
    AnimatedVisibility(visible = isVisible) {
        Column {
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth()
                    .padding(
                        dimensionResource(id = R.dimen.dp_0),
                        dimensionResource(id = R.dimen.dp_12),
                        dimensionResource(id = R.dimen.dp_0),
                        dimensionResource(id = R.dimen.dp_12)
                    )
            ) {
                val (textFieldRef, errorRowRef, extraRef, tooltipRef) = createRefs()
                val interactionSource = remember { MutableInteractionSource() }

                // Each edit replaces textValue. Because textValue is the LaunchedEffect key
                // further down, every keystroke also restarts the per-change validation.
                OutlinedTextField(
                    value = textValue!!,
                    onValueChange = {
                        textValue = it
                        textLength = textValue!!.length
                        enteredValue = textValue
                    },
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .indication(interactionSource, NoIndication)
                        .constrainAs(textFieldRef) {
                            top.linkTo(parent.top)
                        }
                        .focusRequester(focusRequester)
                        .onFocusChanged {
                            // Compose also calls onFocusChanged when the field is first attached
                            // while it is unfocused. Requiring wasFocused to be true means
                            // validation runs only on a real focused-to-unfocused transition.
                            val wasFocused = isFocused
                            isFocused = it.isFocused
                            if (wasFocused && !isFocused) {
                                if (textValue.isNullOrBlank()) {
                                    textValue = ""
                                }
                                // The blur path runs validateAddress, whereas the per-keystroke
                                // effect runs validateAddressAnswer. The error message and text
                                // length passed here are the values from the current
                                // recomposition.
                                ExtendedAddressErrorValidationUtils.validateAddress(
                                    questions,
                                    qResponse,
                                    textValue!!,
                                    answer,
                                    errorMessage!!,
                                    textLength,
                                    answer.errorResponse.itemId
                                )
                                // The text is stored into the repeatable answer only when
                                // showTooltip is true, using repeatableQuestionId, x and y
                                // together with the parent question.
                                if (showTooltip) {
                                    RepeatableAnswerManager.updateRepeatableAnswer(
                                        answer,
                                        repeatableQuestionId,
                                        x,
                                        y,
                                        textValue!!,
                                        parentQuestion
                                    )
                                }
                                // This runs last on blur, after validation and the repeatable
                                // update. It passes the answer count as it stands at this moment,
                                // read from the view model's flow value.
                                ExtendedAddressErrorValidationUtils.revalidateAnswer(
                                    answer.itemId!!,
                                    answer,
                                    questionnaireViewModel,
                                    questionnaireViewModel.getAnswerCountFlow().value,
                                    showTooltip,
                                    questions
                                )
                            }
                        }
                        .semantics { testTag = "ExtendedAddressTextFieldComponentTextfield1" },
                    readOnly = !isFieldEditable,
                    textStyle = TextStyle(fontSize = 18.sp),
                    label = {
                        if (isMandatory) {
                            // A mandatory field gets " *" appended to its label. A blank label is
                            // shown as empty text with no asterisk, even when the field is
                            // mandatory.
                            Text(if (questions.label.isNullOrBlank()) "" else questions.label + " *")
                        } else {
                            Text(if (questions.label.isNullOrBlank()) "" else questions.label)
                        }
                    },
                    trailingIcon = {
                        if (isEditable) {
                            // This depends on the isEditable parameter rather than
                            // isFieldEditable, so a read-only field can still show its tooltip as
                            // long as tooltip text exists.
                            if (!questions.toolTip.isNullOrBlank()) {
                                val (iconRef, anchorRef) = createRefs()
                                ConstraintLayout(
                                    modifier = Modifier
                                        .height(20.dp)
                                        .width(15.dp)
                                        .indication(interactionSource, NoIndication)
                                        .constrainAs(tooltipRef) {
                                            top.linkTo(textFieldRef.bottom)
                                        }
                                ) {
                                    Icon(
                                        painter = painterResource(id = R.drawable.help_text_icon),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .padding(top = 3.dp)
                                            .indication(interactionSource, NoIndication)
                                            .constrainAs(iconRef) {},
                                        tint = colorResource(id = R.color.blue1)
                                    )
                                    // The balloon is anchored to the help icon and holds the
                                    // tooltip text. The callback shows it aligned below that
                                    // anchor.
                                    ImageBalloonAnchor(
                                        this,
                                        iconRef,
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
                    },
                    keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(
                        onDone = { focusManager.clearFocus() },
                        onNext = { focusManager.clearFocus() }
                    ),
                    singleLine = true,
                    interactionSource = interactionSource,
                    colors = getColorsBasedonEditabilityForBankViewMode(isFieldEditable, false, hasErrorMessage)
                )

                // Each change to textValue cancels the running effect and starts a new one. For
                // example, input "  " is set to "", which changes the key, so the effect runs once
                // more with "" and then stops, because "" produces no further change.
                LaunchedEffect(textValue!!) {
                    // A null or blank typed value is normalised to the empty string before
                    // validation, so whitespace alone is treated the same as no input.
                    if (textValue.isNullOrBlank()) {
                        textValue = ""
                    }
                    ExtendedAddressErrorValidationUtils.validateAddressAnswer(
                        questions,
                        qResponse,
                        textValue!!,
                        answer,
                        errorMessage!!,
                        textLength,
                        answer.errorResponse.itemId
                    )
                    // This is the same conditional repeatable update as on blur, so the stored
                    // answer follows every keystroke and not only loss of focus.
                    if (showTooltip) {
                        RepeatableAnswerManager.updateRepeatableAnswer(
                            answer,
                            repeatableQuestionId,
                            x,
                            y,
                            textValue!!,
                            parentQuestion
                        )
                    }
                }

                // The error row is constrained directly below the text field. It gets 5dp of top
                // padding only when the field is editable.
                Row(
                    modifier = Modifier
                        .background(colorResource(id = R.color.white))
                        .fillMaxWidth()
                        .padding(top = if (isFieldEditable) 5.dp else 0.dp)
                        .constrainAs(errorRowRef) {
                            top.linkTo(textFieldRef.bottom)
                            start.linkTo(parent.start)
                        },
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // Errors and the counter are shown only for editable fields, so a read-only
                    // field never displays validation text.
                    AnimatedVisibility(visible = isFieldEditable) {
                        Row {
                            // The 10:1 weights give the error text about ten elevenths of the row
                            // width and leave the counter the remaining narrow column.
                            Column(modifier = Modifier.weight(10f)) {
                                AnimatedVisibility(visible = hasErrorMessage) {
                                    // A long message is cut off after three lines.
                                    Text(
                                        text = errorMessage!!,
                                        modifier = Modifier
                                            .wrapContentHeight()
                                            .fillMaxWidth()
                                            .semantics { testTag = "ExtendedAddressTextFieldComponentText1" },
                                        color = colorResource(id = R.color.red1),
                                        maxLines = 3
                                    )
                                }
                            }
                            Column(modifier = Modifier.weight(1f)) {
                                AnimatedVisibility(visible = showCharacterCount) {
                                    // The counter reads current length over the question's
                                    // maximum, for example "7/35" for seven characters against a
                                    // maxLength of 35.
                                    Text(
                                        text = "$textLength/${questions.maxLength}",
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .wrapContentHeight()
                                            .semantics { testTag = "ExtendedAddressTextFieldComponentText2" },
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
