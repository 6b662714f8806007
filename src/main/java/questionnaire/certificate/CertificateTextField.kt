/*
 * Shows one certificate question as a Material text field and writes what the user types back into
 * the answer object it was given. The text lives in remembered Compose state seeded from the
 * initial value, and each edit copies it into the answer's answer property. Each focus change
 * stores it as the certificate value for the item id and, when isReadOnly is true, into the
 * repeatable answer at the given indexes. The field is shown only while the visibility check
 * passes, is read-only unless the editability check passes, and items whose id is "state" are
 * capped at six characters.
 */
package questionnaire.certificate

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import questionnaire.compose.components.getColorsBasedonEditabilityForCertificateViewMode
import app.questionnaire4.CertificateAttributes
import app.questionnaire4.QuestionEditability
import app.questionnaire4.RepeatableAnswerManager
import app.questionnaire4.VisibilityConditionsUtil
import app.questionnaire4.NoIndication
import app.balloon.ImageBalloonAnchor
import app.questionnaire5.QuestionnaireViewModel
import com.skydoves.balloon.Balloon
import android.view.View

/**
 * singleLine defaults to true and goes straight to the TextField; repeatableQuestionId,
 * repeatIndex, repeatSubIndex and parentQuestion matter only when isReadOnly is true.
 */
@Composable
fun CertificateTextFieldComponent(
    questions: ItemsItem,
    index: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    helperText: String? = null,
    initialValue: String? = null,
    currentAnswerOrParent: AnswersItem,
    isEditable: Boolean,
    parentQuestion: ItemsItem,
    isReadOnly: Boolean,
    repeatableQuestionId: String,
    repeatIndex: Int,
    repeatSubIndex: Int,
    singleLine: Boolean = true
)  {



    // currentAnsParent is the same AnswersItem instance the caller passed, so every write through
    // it changes the answer held outside this composable.
    var currentAnsParent = currentAnswerOrParent
    var initialValue = initialValue

    // Recompose when the view model state changes.
    questionnaireViewModel.getSubmittingFlow().collectAsState().value

    // A null or empty initialValue gives "". Because remember has no key, a different initialValue
    // passed on a later recomposition is not picked up.
    var textValue = remember { mutableStateOf(if (initialValue.isNullOrEmpty()) "" else initialValue) }
    var displayLength = remember { mutableStateOf(textValue.value!!.length) }


    // The error is looked up under the item id plus "Error", so item "city" reads key "cityError".
    // Any non-empty result turns on the error colors below.
    var showErrorText = CertificateAttributes.getCertificateError(questions.itemId!! + "Error", currentAnsParent)

    val focusRequester = remember { FocusRequester() }

    val focusManager = LocalFocusManager.current

    // check if the question is editable or not.
    var bankDetailsButtonBoolean =  QuestionEditability.isEditable(questions, isEditable)


    // When this is false, AnimatedVisibility hides the whole field, so no edit or focus write can
    // happen for a hidden question.
    var showMandatoryandErrorWarning =  VisibilityConditionsUtil.isVisible(currentAnswerOrParent)

    var isMandatory = false

    // This is a plain local, reset to the current text on each recomposition. For the state field
    // it holds the last value short enough to accept.
    var truncatedText = textValue.value

    AnimatedVisibility(
        visible = showMandatoryandErrorWarning

    ) {
        // Maximum length kept for the "state" field
        val maxStateLength = 6
        Column {
            ConstraintLayout(modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(R.dimen.dp_0),
                    top = dimensionResource(R.dimen.dp_12),
                    end = dimensionResource(R.dimen.dp_0),
                    bottom = dimensionResource(R.dimen.dp_12)
                )){
                // The field is linked to the parent's top, and the tooltip box is linked to the
                // field's top.
                val (textField, tooltip, alertIcon) = createRefs()
                val hasError = !showErrorText.isNullOrEmpty()
                // One interaction source drives both the text field and the tooltip views, whose
                // indication is NoIndication, so taps on the icon draw no ripple.
                val interactionSource = remember { MutableInteractionSource() }
                // readOnly is the inverse of the editability check. The keyboard's Done action
                // clears focus, which fires onFocusChanged below and so commits the text the same
                // way as leaving the field.
                TextField(
                    value = if (questions.itemId.equals("state", ignoreCase = true)) {
                        // A stored state value of "ABCDEFGH" shows as "ABCDEF" and sets
                        // displayLength to 6, while textValue itself keeps all eight characters
                        // until the next edit.
                        val stateText = if (textValue.value?.length!! > maxStateLength) {
                            truncatedText = textValue.value?.substring(0, maxStateLength)
                            displayLength.value = truncatedText?.length!!
                            truncatedText
                        } else {
                            textValue.value
                        }
                        stateText.toString()
                    } else {
                        textValue.value!!
                    },
                    onValueChange = {
                        if (questions.itemId.equals("state", ignoreCase = true)) {
                            // Input longer than six characters is dropped by restoring
                            // truncatedText. With "ABCDEF" accepted, typing "G" gives "ABCDEFG";
                            // its length 7 is over 6, so the text stays "ABCDEF". Shorter input is
                            // accepted and becomes the new truncatedText.
                            textValue.value = if (it.length > maxStateLength) {
                                truncatedText
                            } else {
                                truncatedText = it
                                it
                            }
                        } else {
                            // Other items accept any text. After either branch, the new text is
                            // copied into the answer's answer property and its length into
                            // displayLength.
                            textValue.value = it
                        }
                        currentAnsParent.answer = textValue.value
                        displayLength.value = textValue.value!!.length
                        initialValue = textValue.value
                    },
                    label = {
                        if (isMandatory) {
                            Text(if (questions.label.isNullOrBlank()) "" else questions.label + " *")
                        } else {
                            // A null or blank label renders as empty text; the mandatory branch
                            // above differs only by the trailing " *".
                            Text(if (questions.label.isNullOrBlank()) "" else questions.label)
                        }
                    },
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .constrainAs(textField) {
                            top.linkTo(parent.top)
                        }
                        .focusRequester(focusRequester)
                        .onFocusChanged {
                            // This runs on every focus change, both gaining and losing focus, so
                            // the repeatable answer is written each time while isReadOnly is true.
                            // The text is kept in its field of the certificate answer.
                            CertificateAttributes.getCertificateValue(questions.itemId!!, currentAnsParent)
                            CertificateAttributes.setCertificateValue(questions.itemId!!, currentAnsParent, textValue.value!!)
                            // Only when isReadOnly is true is the text also copied into the
                            // repeatable answer, addressed by repeatableQuestionId, repeatIndex
                            // and repeatSubIndex under parentQuestion. Otherwise the write stops
                            // after the certificate value.
                            if (isReadOnly) {
                                RepeatableAnswerManager.updateRepeatableAnswer(
                                    currentAnsParent,
                                    repeatableQuestionId,
                                    repeatIndex,
                                    repeatSubIndex,
                                    textValue.value!!,
                                    parentQuestion
                                )
                            }
                        }
                        .semantics { testTag = "CertificateTextFieldComponentTextfield1" },
                    readOnly = !bankDetailsButtonBoolean,
                    textStyle = TextStyle(fontSize = 18.sp),
                    trailingIcon = {
                        if (!questions.toolTip.isNullOrBlank()) {
                            // The tooltip box, icon and balloon are built only when toolTip is
                            // non-blank; otherwise the field has no trailing icon.
                            val (tooltipIcon, tooltipBalloon) = createRefs()
                            ConstraintLayout(
                                modifier = Modifier
                                    .height(20.dp)
                                    .width(15.dp)
                                    .indication(interactionSource, NoIndication)
                                    .constrainAs(alertIcon) {
                                        top.linkTo(textField.top)
                                    }
                            ) {
                                Icon(
                                    painter = painterResource(R.drawable.ico_question_mark),
                                    contentDescription = "Questionnaire_CerificateTextFieldComponent_Icon1",
                                    modifier = Modifier
                                        .padding(top = 3.dp)
                                        .indication(interactionSource, NoIndication)
                                        .constrainAs(tooltipIcon) {},
                                    tint = colorResource(R.color.blue1)
                                )
                                // The balloon carries questions.toolTip, and the callback places
                                // it below the anchor view with showAlignBottom.
                                ImageBalloonAnchor(
                                    tooltipIcon,
                                    Modifier
                                        .fillMaxWidth()
                                        .indication(interactionSource, NoIndication)
                                        .aspectRatio(0.85f),
                                    questions.toolTip,
                                    { balloon: Balloon, anchor: View -> balloon.showAlignBottom(anchor) }
                                )
                            }
                        }
                    },
                    colors = getColorsBasedonEditabilityForCertificateViewMode(bankDetailsButtonBoolean, false, hasError),
                    keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(
                        onDone = { focusManager.clearFocus() },
                        onNext = { focusManager.clearFocus() }
                    ),
                    singleLine = singleLine,
                    interactionSource = interactionSource
                )
            }
        }
    }







}
