/*
 * Renders one number or decimal question as an editable text field with its title, an error line,
 * reference documents and a comment and attachment section. It first finds the answer object: for
 * a repeatable question it searches the view model's repeatable answers for the item whose
 * alternative equals the selected index, and otherwise it takes the answer at aIndex in the
 * response. Typed text lives in local state and is copied straight onto a non-repeatable answer,
 * while repeatable text is saved through RepeatableAnswerUpdater when the field is unfocused.
 * Focus changes run the number or decimal validator, whose result sets the error text and the
 * field colours.
 */
package questionnaire.ui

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
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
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
import kotlinx.coroutines.flow.MutableStateFlow
import questionnaire.attachment.CommentAttachmentComponent
import questionnaire.attachment.ReferenceDocsComponent
import app.balloon.ImageBalloonAnchor
import questionnaire.compose.components.getColorsBasedonEditabilityForBankViewMode
import app.questionnaire4.EditabilityConditionsUtil
import app.questionnaire4.NoIndication
import app.questionnaire4.QuestionEditability
import app.questionnaire4.TextUtil
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire4.RepeatableAnswerManager.RepeatableAnswerUpdater
import app.questionnaire4.VisibilityConditionsUtil
import questionnaire.validation.NumberFieldErrorValidations
import questionnaire.validation.DecimalFieldValidations
import app.questionnaire5.QuestionnaireViewModel

/**
 * When isRepeatable is true, repeatableQuestionId must be a key in the repeatable answers map,
 * because the lookup uses !!. When it is false, aIndex must be inside qResponse.answers. The
 * decimal flag switches both the validator and the keyboard type.
 */
@Composable
fun NumberComponent(
    navController: NavController,
    questions:ItemsItem,
    aIndex : Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    isRepeatable : Boolean = false,
    repeatableQuestionId : String,
    decimal : Boolean = false
) {
    // These two hold where the matched answer sits: the entry index in the repeatable list and the
    // item index inside that entry's answers. They are later passed to addTextRepeatable so writes
    // reach the same slot. Both stay 0 when the question is not repeatable or nothing matches.
    var repetableIndex =  0
    var subIndex = 0
    // For repeatable questions, find this question's answer within the selected repeatable entry
    val response = if(isRepeatable)
    {
        // If no item matches both the item id and the selected index, the field works on this new
        // empty AnswersItem.
        var answer = AnswersItem()
        val mRepetable = questionnaireViewModel.getRepeatableAnswersMutable().value[repeatableQuestionId]!!
        // The loops do not stop at the first match, so the last match wins. For example, if
        // entries 0 and 2 both hold a matching item, repetableIndex ends as 2.
        mRepetable.forEachIndexed { index, repeatableAnswer ->
            repeatableAnswer.answers.forEachIndexed { itemIndex, item ->
                if(item.itemId == questions.itemId) {
                    // The alternative is compared as text with the selected index, so a selected
                    // index of 1 matches only an alternative of "1".
                    if(item.alternative!! == questionnaireViewModel.getSelectedIndex().toString()) {
                        repetableIndex = index
                        subIndex = itemIndex
                        answer = item
                    }
                }
            }
        }
        answer
    }else{
        // A non-repeatable question reads its answer directly by position in the response's
        // answers.
        qResponse.answers!![aIndex]
    }
    // A non-repeatable question registers the question with its response and answer index. A
    // repeatable one registers the resolved answer itself and tags it with its parent question id.
    if(!isRepeatable) {
        QuestionnaireHolder.setClientItemsItem(questions, qResponse, aIndex)
    }
    if(isRepeatable) {
        QuestionnaireHolder.setClientItems(questions, response)
        response.isRepeatableClientConfigured = true
        response.repetableParentQuestionId = repeatableQuestionId
    }

    // The un-keyed remember reads the answer only on first composition. Later changes to
    // response.answer made elsewhere do not refresh the field.
    var text by remember { mutableStateOf(if(response.answer.isNullOrEmpty()) "" else response.answer) }
    // Prefill an empty repeatable field from the stored repeatable answers
    LaunchedEffect(key1 = Unit){
        if(isRepeatable && questionnaireViewModel.getAnswersBackup().isNotEmpty())
        {
            for (item in questionnaireViewModel.getAnswersBackup()) {
                if (item.itemId == questions.itemId )
                {
                    if(!item.answer.isNullOrEmpty()){
                        if(text.isNullOrEmpty() && item.alternative == null){
                            text = item.answer
                            response.answer = item.answer
                            RepeatableAnswerUpdater.addTextRepeatable(response,repeatableQuestionId,repetableIndex,subIndex,text!!,questions)
                        }
                    }
                }
            }
        }
    }
    // Both flows are built again on every composition from the answer's stored errorResponse.
    // Values written by the focus handler drive the display only until the next recomposition
    // seeds them again.
    val errorStringFlow = MutableStateFlow(response.errorResponse.errorString)
    val errorString =  errorStringFlow.collectAsState()
    val errorItemIdFlow = MutableStateFlow(response.errorResponse.itemId)
    val errorid = errorItemIdFlow.collectAsState()
    // Read, so a submit that ends composes the question again with what its check set on the answer.
    questionnaireViewModel.getSubmittingFlow().collectAsState().value
    // An error counts as active when the error item id is neither empty nor "0". For example, a
    // null id or "0" hides the error line and keeps the normal field colours.
    val isFocusd = !errorid.value.isNullOrEmpty() && errorid.value != "0"
    val focusRequester = remember { FocusRequester() }
    val isDirty = questionnaireViewModel.getDirtyFlow().collectAsState()
    val focusManager = LocalFocusManager.current
    // The field is editable only when the answer's editability conditions pass and the
    // question-level check passes with the current dirty flag. Otherwise the field is read-only
    // and the error row uses smaller padding.
    val editabilityStatus = EditabilityConditionsUtil.evaluateEditability(response) && QuestionEditability.isEditable(questions,isDirty.value)
    val isVisible = VisibilityConditionsUtil.isVisible(response)
    AnimatedVisibility(visible = isVisible) {
        ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
            // The references chain the blocks top to bottom: title, field, error row, reference
            // documents, attachments.
            val (titleRef, fieldRef, errorRef, referenceDocsRef, attachmentRef) = createRefs()
            // One interaction source is shared by the text field and the tooltip parts, and each
            // of them uses NoIndication.
            val interactionSource = remember { MutableInteractionSource() }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(titleRef) {
                        top.linkTo(parent.top)
                    }
            ) {
                // The title is the qualified number, two spaces, then the HTML-parsed label with "
                // *" added when required is true. A null required value counts as not required.
                // For example, number 3.1 with label "Count" that is required gives "3.1  Count
                // *".
                val title = "${questions.qualifiedNumber}  ${HtmlCompat.fromHtml("${questions.label}${if (questions.required == true) " *" else ""}", HtmlCompat.FROM_HTML_MODE_COMPACT)}"
                TextUtil.showClickableUrlText(title, questionnaireViewModel)
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(fieldRef) {
                        top.linkTo(titleRef.bottom)
                    }
            ) {
                ConstraintLayout(modifier = Modifier.fillMaxHeight().fillMaxWidth()) {
                    val (textFieldRef, toolTipRef) = createRefs()
                    TextField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(0.dp, 0.dp, 0.dp, 0.dp)
                            .focusRequester(focusRequester)
                            .onFocusChanged {
                                // Validate the entered number when the focus state changes
                                if ((!response.answer.isNullOrBlank() && response.answer!!.isNotEmpty() && editabilityStatus) ||
                                    (isRepeatable && !text.isNullOrBlank())
                                ) {
                                    // The decimal flag picks the validator by function reference,
                                    // and both validators take the same arguments. These are the
                                    // focus state, the question and response, the current text and
                                    // its answer object, the current error, the text length (0
                                    // when blank), the current error item id and the repeatable
                                    // flag. A repeatable answer is not updated while typing, so
                                    // the second condition above lets repeatable fields validate
                                    // on their local text.
                                    val error = (if (decimal) DecimalFieldValidations.Companion::getDecimalError else NumberFieldErrorValidations.Companion::createNumberFieldError)(
                                        it.hasFocus,
                                        questions,
                                        qResponse,
                                        text!!,
                                        response,
                                        errorString.value,
                                        if (!text.isNullOrBlank()) text!!.length else "0".toInt(),
                                        response.errorResponse.itemId,
                                        isRepeatable
                                    )
                                    // Writing the result into the flows updates the error text and
                                    // the active-error colouring.
                                    errorStringFlow.value = error.errorString
                                    errorItemIdFlow.value = error.itemId
                                }
                                // A repeatable field stores its text in the repeatable answers
                                // only when it is not focused. Keystrokes alone do not reach the
                                // store.
                                if (!it.isFocused && isRepeatable) {
                                    RepeatableAnswerUpdater.addTextRepeatable(response,repeatableQuestionId,repetableIndex,subIndex,text!!,questions)
                                }
                            }
                            .semantics { testTag = "NumberComponentTextfield1" },
                        value = text!!,
                        onValueChange = {
                            text = it
                            if (!isRepeatable) {
                                // Only a non-repeatable answer follows each keystroke. A
                                // repeatable answer is set through addTextRepeatable instead.
                                response.answer = text
                            }
                        },
                        textStyle = TextStyle(fontSize = 18.sp),
                        colors = getColorsBasedonEditabilityForBankViewMode(editabilityStatus, false, isFocusd),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done, keyboardType = if (decimal) KeyboardType.Decimal else KeyboardType.Number),
                        keyboardActions = KeyboardActions(
                            onDone = { focusManager.clearFocus() },
                            onNext = { focusManager.clearFocus() }
                        ),
                        readOnly = !editabilityStatus,
                        placeholder = {},
                        trailingIcon = {
                            if (!questions.toolTip.isNullOrBlank()) {
                                // The tooltip icon and balloon appear only when the question has a
                                // non-blank tooltip.
                                val (iconRef, anchorRef) = createRefs()
                                ConstraintLayout(
                                    modifier = Modifier
                                        .height(20.dp)
                                        .width(15.dp)
                                        .indication(interactionSource, NoIndication)
                                        .constrainAs(toolTipRef) {
                                            top.linkTo(fieldRef.bottom)
                                        }
                                ) {
                                    Icon(
                                        painter = painterResource(id = R.drawable.ico_question_mark),
                                        contentDescription = "Questionnaire_numberComponent_Icon1",
                                        modifier = Modifier
                                            .padding(top = 3.dp)
                                            .indication(interactionSource, NoIndication)
                                            .constrainAs(iconRef) {},
                                        tint = colorResource(id = R.color.blue1)
                                    )
                                    // The anchor takes the tooltip text and a callback that shows
                                    // the balloon below the anchor.
                                    ImageBalloonAnchor(
                                        iconRef,
                                        Modifier
                                            .fillMaxWidth()
                                            .indication(interactionSource, NoIndication)
                                            .aspectRatio(0.85f)
                                            .semantics { testTag = "NumberComponentImageBalloonAnchor1" },
                                        questions.toolTip,
                                        { balloon, anchor -> balloon.showAlignBottom(anchor) }
                                    )
                                }
                            }
                        },
                        interactionSource = interactionSource
                    )
                }
            }
            // The error row's padding depends on editability: an editable field gets the larger
            // top and bottom spacing resources, and a read-only one gets the smaller ones.
            Row(
                modifier = Modifier
                    .background(colorResource(id = R.color.white))
                    .fillMaxWidth()
                    .constrainAs(errorRef) {
                        top.linkTo(fieldRef.bottom)
                        bottom.linkTo(parent.bottom)
                    }
                    .padding(
                        top = if (editabilityStatus) dimensionResource(id = R.dimen.dp_5) else dimensionResource(id = R.dimen.dp_0),
                        bottom = if (editabilityStatus) dimensionResource(id = R.dimen.dp_14) else dimensionResource(id = R.dimen.dp_5)
                    )
            ) {
                // The error text shows only while an error is active, as decided by the error item
                // id check above.
                AnimatedVisibility(visible = isFocusd) {
                    Text(
                        text = errorString.value,
                        modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth()
                            .padding(bottom = dimensionResource(id = R.dimen.dp_5))
                            .semantics { testTag = "NumberComponentAnimatedVisibility1" },
                        color = colorResource(id = R.color.red1),
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_regular)),
                        maxLines = 3
                    )
                }
            }
            Column(
                modifier = Modifier.constrainAs(referenceDocsRef) {
                    top.linkTo(errorRef.bottom)
                }
            ) {
                // Reference documents render only when the question has a non-empty list of them.
                if (!questions.referenceDocs.isNullOrEmpty()) {
                    Column {
                        ReferenceDocsComponent(navController, questions, aIndex, qResponse, questionnaireViewModel, isRepeatable, repeatableQuestionId)
                    }
                }
            }
            Column(
                modifier = Modifier.constrainAs(attachmentRef) {
                    top.linkTo(referenceDocsRef.bottom)
                }
            ) {
                // Comments and attachments render only when allowAttachmentsAndComments is true; a
                // null value counts as off.
                if (questions.allowAttachmentsAndComments != null && questions.allowAttachmentsAndComments) {
                    CommentAttachmentComponent(navController, questions, aIndex, qResponse, questionnaireViewModel, Modifier, isRepeatable, repeatableQuestionId)
                }
            }
        }
    }
}
