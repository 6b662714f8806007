/*
 * Renders one extended-address question as a composable with a numbered title, its address fields,
 * a show-more toggle, and optional attachment and comment sections. It first picks the answer
 * object to work with. For a plain question that is the response answer at aIndex. For a
 * repeatable question it is the stored repeat answer whose itemId matches and whose alternative
 * equals the view model's selected index. That answer is registered with QuestionnaireHolder, and
 * a repeatable one may get a default address copied from the original answers. Each field then
 * reads its value from that parent answer through AddressFieldAccess and is drawn by
 * CallQuestionTypeViewsForComplexExtendedAddressTypes, which receives the shared showMore flag and
 * the repeat position.
 */
package app.balloon

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.navigation.NavHostController
import questionnaire.attachment.AttachmentComponent
import questionnaire.attachment.CommentAttachmentComponent
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import questionnaire.compose.CallQuestionTypeViewsForComplexExtendedAddressTypes
import app.questionnaire4.AddressFieldAccess
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire4.TextUtil
import app.questionnaire4.RepeatableAnswerManager
import app.questionnaire4.VisibilityConditionsUtil
import app.questionnaire5.QuestionnaireViewModel

/**
 * The whole body reruns on every recomposition, so the answer lookup and the QuestionnaireHolder
 * calls below repeat each time the UI refreshes, not only on first display.
 */
@Composable
fun ExtendedAddressComponent(
    navHostController: NavHostController,
    questions: ItemsItem,
    aIndex: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    isRepeatable: Boolean = false,
    repeatableQuestionId: String,
) {
    // repeatIndex and answerIndex locate the matched answer inside the stored repeat list. They
    // stay 0 when nothing matches, and repeatFound is what tells later code whether they point at
    // a real match.
    var repeatIndex: Int = 0
    var answerIndex: Int = 0
    var repeatFound = false

    val answers = if (isRepeatable) {
        var repeatableAnswer = AnswersItem()
        // The !! throws if no repeat list is stored under repeatableQuestionId.
        val repeat = questionnaireViewModel.getRepeatableAnswers().value[repeatableQuestionId]!!
        // The scan does not stop at the first hit, so the last matching answer wins; with matches
        // at repeat 0 answer 2 and repeat 1 answer 2, the result is repeatIndex 1 and answerIndex
        // 2.
        repeat.forEachIndexed { rootAnswerIndex, rootAnswerObj ->
            rootAnswerObj.answers.forEachIndexed { index, repeatableAnswerItem ->
                if (repeatableAnswerItem.itemId == questions.itemId && repeatableAnswerItem.alternative!! == questionnaireViewModel.getSelectedIndex().toString()) {
                    repeatIndex = rootAnswerIndex
                    answerIndex = index
                    repeatFound = true
                    repeatableAnswer = repeatableAnswerItem
                }
            }
        }
        // When nothing matched, this is a fresh empty AnswersItem that is not part of the stored
        // repeat list.
        repeatableAnswer
    } else {
        // For a plain question the answer is taken by position; this throws if answers is null or
        // aIndex is out of range.
        qResponse.answers!![aIndex]
    }

    //reset extended address answers in editor to original responses
    if (!isRepeatable) {
        QuestionnaireHolder.setClientItemsItemAt(questions, qResponse, aIndex)
    }
    if (isRepeatable) {
        QuestionnaireHolder.setClientItems(questions, answers)
        // Marks the chosen answer as configured for repeating and records which repeatable parent
        // question it belongs to.
        answers.isRepeatableClientConfigured = true
        answers.repetableParentQuestionId = repeatableQuestionId
        // reset answers as per the last submitted response while doing repeat
    }

    // A default address is copied only from an original answer with the same itemId, a non-blank
    // country code and a null alternative. That answer belongs to no particular repeat.
    // RepeatableAnswerManager then places it at repeatIndex and answerIndex, which are both 0 when
    // no stored answer matched.
    if (isRepeatable && questionnaireViewModel.getOriginalAnswers().isNotEmpty()) {
        questionnaireViewModel.getOriginalAnswers().values.forEach { item ->
            if (item.itemId == questions.itemId) {
                if (!item.extendedAddressAnswer.default.countryCode.isNullOrBlank() && item.alternative == null) {
                    answers.extendedAddressAnswer.default = item.extendedAddressAnswer.default

                    RepeatableAnswerManager.wrapPredefinedRepeatableAnswers(
                        answers, repeatableQuestionId,
                        repeatIndex, answerIndex, "", questions)
                }
            }
        }
    }
    // remember keeps the expanded flag across recompositions. The same flag drives every field
    // below and the toggle row.
    val showMore = remember { mutableStateOf(false) }
    val showMoreLabel = stringResource(id = R.string.SHOW_MORE)
    // Starts with the show-more label; the icon button branch below rewrites it to match showMore.
    val showMoreText = remember { mutableStateOf(showMoreLabel) }

    // Visibility is judged from the chosen answer, and AnimatedVisibility below animates the whole
    // block in and out when this changes.
    val isVisible =
        VisibilityConditionsUtil.evaluateAnswerVisibility(answers)
    val isSubmitting = questionnaireViewModel.getSubmittingFlow().collectAsState()
    val index = questionnaireViewModel.getErrorIndexLiveData().observeAsState()
    // An error index above zero forces showMore to true during this composition, so an index of 2
    // expands the fields. Zero or null leaves the user's choice unchanged.
    index.value?.let {
        if (it.toInt() > 0) {
            showMore.value = true
        }
    }

    AnimatedVisibility(visible = isVisible) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = dimensionResource(id = R.dimen.dp_12)
                )
        ) {
            // Five references stack the sections top to bottom: title, fields, toggle row,
            // reference documents, and comments.
            val (refA1, refB1, refC1, refD1, refE1) = createRefs()
            Column(modifier = Modifier.constrainAs(refA1) {
                top.linkTo(parent.top)
            }) {
                // The title joins the qualified number, two spaces, and the label parsed from
                // HTML, with " *" added when the question is required. Number 1.2 with a required
                // label of Address gives "1.2  Address *".
                val title = questions.qualifiedNumber + "  " + HtmlCompat.fromHtml(
                    questions.label + if (questions.required == true) " *" else "",
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )
                TextUtil.showClickableUrlText(title, questionnaireViewModel)
            }
            Column(modifier = Modifier.constrainAs(refB1) { top.linkTo(refA1.bottom) }) {
                // Items with a null answerType act as groups whose own items are drawn one level
                // down. Items with an answerType are drawn directly. Only one level of grouping is
                // unpacked.
                for (ques in questions.items as ArrayList<ItemsItem>) {
                    Column(modifier = Modifier.fillMaxWidth().animateContentSize()) {
                        if (ques.answerType == null) {
                            for (subQues in ques.items as ArrayList<ItemsItem>) {
                                Column(modifier = Modifier.fillMaxWidth().animateContentSize()) {
                                    val parentItemId = questions.itemId
                                    // value of this sub-question within the parent answer
                                    val fieldValue = AddressFieldAccess.getAttributeValue(
                                        subQues.itemId!!,
                                        if (isRepeatable) {
                                            // When a stored answer matched, the parent answer is
                                            // read again from the view model instead of using the
                                            // local answers. Edits made
                                            // through repeatIndex and answerIndex are therefore
                                            // the ones shown.
                                            if (repeatFound) questionnaireViewModel.getRepeatableAnswers().value[repeatableQuestionId]!![repeatIndex].answers[answerIndex] else answers
                                        } else {
                                            // A plain question looks up its parent answer again by
                                            // itemId through indexOfAnswer, rather than reusing
                                            // aIndex.
                                            qResponse.answers!![QuestionnaireHolder.indexOfAnswer(qResponse.answers as ArrayList<AnswersItem>, questions.itemId!!)]!!
                                        }
                                    )
                                    // The same answer object the field value was read from is
                                    // passed on as the parent, so the field view and its value
                                    // refer to one answer.
                                    val parentAnswer = (if (isRepeatable) {
                                        if (repeatFound) questionnaireViewModel.getRepeatableAnswers().value[repeatableQuestionId]!![repeatIndex].answers[answerIndex] else answers
                                    } else {
                                        qResponse.answers!![QuestionnaireHolder.indexOfAnswer(qResponse.answers as ArrayList<AnswersItem>, questions.itemId!!)]
                                    })!!
                                    CallQuestionTypeViewsForComplexExtendedAddressTypes(
                                        subQues,
                                        qResponse,
                                        questionnaireViewModel,
                                        navHostController,
                                        parentItemId,
                                        fieldValue,
                                        parentAnswer,
                                        questions,
                                        showMore.value,
                                        isRepeatable,
                                        repeatableQuestionId,
                                        repeatIndex,
                                        answerIndex
                                    )
                                }
                            }
                        } else {
                            // Same resolution as the grouped branch, applied to a field that sits
                            // directly under the question.
                            val parentItemId = questions.itemId
                            // value of this question within the parent answer
                            val fieldValue = AddressFieldAccess.getAttributeValue(
                                ques.itemId!!,
                                if (isRepeatable) {
                                    // A repeatable field reads from the stored repeat list when a
                                    // match was found, otherwise from the detached empty answer
                                    // built above.
                                    if (repeatFound) questionnaireViewModel.getRepeatableAnswers().value[repeatableQuestionId]!![repeatIndex].answers[answerIndex] else answers
                                } else {
                                    qResponse.answers!![QuestionnaireHolder.indexOfAnswer(qResponse.answers as ArrayList<AnswersItem>, questions.itemId!!)]!!
                                }
                            )
                            val parentAnswer = (if (isRepeatable) {
                                if (repeatFound) questionnaireViewModel.getRepeatableAnswers().value[repeatableQuestionId]!![repeatIndex].answers[answerIndex] else answers
                            } else {
                                qResponse.answers!![QuestionnaireHolder.indexOfAnswer(qResponse.answers as ArrayList<AnswersItem>, questions.itemId!!)]
                            })!!
                            CallQuestionTypeViewsForComplexExtendedAddressTypes(
                                ques,
                                qResponse,
                                questionnaireViewModel,
                                navHostController,
                                parentItemId,
                                fieldValue,
                                parentAnswer,
                                questions,
                                showMore.value,
                                isRepeatable,
                                repeatableQuestionId,
                                repeatIndex,
                                answerIndex
                            )
                        }
                    }
                }
            }

            // Tapping anywhere on the row toggles showMore. The text and icon button inside carry
            // their own identical toggles.
            Row(
                modifier = Modifier
                    .constrainAs(refC1) { top.linkTo(refB1.bottom) }
                    .clickable { showMore.value = !showMore.value }
                    .padding(
                        start = dimensionResource(id = R.dimen.dp_0),
                        top = dimensionResource(id = R.dimen.dp_0),
                        end = dimensionResource(id = R.dimen.dp_0),
                        bottom = dimensionResource(id = R.dimen.dp_16)
                    )
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = showMoreText.value,
                    modifier = Modifier
                        .fillMaxHeight()
                        .clickable { showMore.value = !showMore.value }
                        .semantics { testTag = "ExtendedAddressComponentText1" },
                    color = colorResource(id = R.color.blue1),
                    fontSize = 14.sp
                )
                IconButton(
                    onClick = { showMore.value = !showMore.value },
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.dp_25))
                        .height(dimensionResource(id = R.dimen.dp_25))
                        .semantics { testTag = "ExtendedAddressComponentIconButton1" }
                ) {
                    // When expanded, the same icon is rotated 180 degrees, and the label state
                    // switches to the show-less string; collapsed shows the unrotated icon and the
                    // show-more string.
                    if (showMore.value) {
                        Image(
                            painter = painterResource(id = R.drawable.ico_showmore),
                            contentDescription = "showless",
                            modifier = Modifier.rotate(180f)
                        )
                        showMoreText.value = stringResource(id = R.string.SHOW_LESS)
                    } else {
                        Image(
                            painter = painterResource(id = R.drawable.ico_showmore),
                            contentDescription = "showmore",
                            modifier = Modifier.rotate(0f)
                        )
                        showMoreText.value = stringResource(id = R.string.SHOW_MORE)
                    }
                }
            }

            Column(modifier = Modifier.constrainAs(refD1) {
                top.linkTo(refC1.bottom)
            }) {
                // Reference documents are shown only when the list is non-null and non-empty.
                if (questions.referenceDocs?.isNotEmpty() == true) {
                    // The repeatable flag and parent id are passed on so the attachment section
                    // works with the same repeat context as the fields.
                    AttachmentComponent(navHostController, questions, aIndex, qResponse, questionnaireViewModel,isRepeatable = isRepeatable, repeatableQuestionId = repeatableQuestionId)
                }
            }
            Column(modifier = Modifier.constrainAs(refE1) {
                top.linkTo(refD1.bottom)
            }) {
                // The comment and attachment section appears only when the flag is exactly true;
                // null counts as false.
                if (questions.allowAttachmentsAndComments == true) {
                    CommentAttachmentComponent(
                        navHostController,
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
