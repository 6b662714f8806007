/*
 * Renders one requirement-type questionnaire item in Jetpack Compose. It resolves the answer
 * record behind the item, registers it with QuestionnaireHolder, and shows the numbered label
 * inside an AnimatedVisibility driven by the item's visibility conditions. Under the label it
 * places reference-document and comment/attachment components when the item's fields ask for them,
 * plus a show-more row that expands or collapses the label. The toggle runs through remembered
 * state: a tap flips isMesgBoxOpen, the icon content then writes the line limit and link text, and
 * the label reads that limit as maxLines. The private helpers at the end only read or write those
 * MutableState holders.
 */
package questionnaire.ui

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.colorResource
import androidx.core.text.HtmlCompat
import androidx.navigation.NavController
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire4.TextUtil
import app.questionnaire4.VisibilityConditionsUtil
import app.logging.Logger
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import questionnaire.attachment.AttachmentComponent
import questionnaire.attachment.CommentAttachmentComponent

/**
 * Composable function for Requirement under any question type.
 *
 * @param navController Navigation controller for handling navigation between screens.
 * @param questions The question item for which the requirement is being displayed.
 * @param aIndex Index of the answer in the response.
 * @param qResponse The response to the question.
 * @param questionnaireViewModel ViewModel managing the questionnaire logic.
 * @param isRepeatable Boolean indicating whether the question is repeatable.
 * @param parentQuestionId ID of the repeatable parent question.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
fun RequirementComponent(
    navController: NavController,
    questions: ItemsItem,
    aIndex: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    isRepeatable: Boolean = false,
    parentQuestionId: String = ""
) {
    // For a repeatable item, this scans every repeat group stored under parentQuestionId for
    // answers with this item's itemId. It keeps an answer only when its alternative equals the
    // selected repeat index as a string, and the last match wins. For example, with selected index
    // 1, an answer with alternative "1" is kept and one with "0" is skipped. A fresh AnswersItem
    // is used when nothing matches. A missing entry for parentQuestionId throws, as does a null
    // alternative on a matching answer.
    val answerItem = if (isRepeatable) {
        var currentAnswer = AnswersItem()
        val repeatableAnswers = questionnaireViewModel.getRepeatableAnswersMutable().value
        val currentRepeatableAnswers = repeatableAnswers[parentQuestionId]!!
        for (itItem in currentRepeatableAnswers) {
            itItem.answers.forEach { answer ->
                if (answer.itemId == questions.itemId) {
                    if (answer.alternative!! == questionnaireViewModel.getSelectedIndex().toString()) {
                        currentAnswer = answer

                    }
                }
            }
        }
        currentAnswer
    } else {
        // Otherwise the answer at aIndex in the response is used. A null answers list or an index
        // outside it throws.
        qResponse.answers!![aIndex]
    }
    // Repeatable answers are registered against the item and tagged with their parent question.
    // Plain answers are registered by response and index just below.
    if (isRepeatable) {
        QuestionnaireHolder.setClientItems(questions, answerItem)
        answerItem.isRepeatableClientConfigured = true
        answerItem.repetableParentQuestionId = parentQuestionId
    }
    // Set on every composition, whether or not the item turns out to be visible.
    answerItem.sectionComplete = true
    if (!isRepeatable) {
        QuestionnaireHolder.setClientItemsItem(questions, qResponse, aIndex)
    }
    // Reading the collected value makes this composable recompose whenever the submitting state
    // changes.
    questionnaireViewModel.getSubmittingFlow().collectAsState().value

    val label = remember {
        // Holds the question label, or an empty string when there is none. Because it is
        // remembered, it is computed once and does not follow later label changes.
        mutableStateOf<String?>(if (!questions.label.isNullOrEmpty()) questions.label else "")
    }
    // Remembered across recompositions; the lambdas below capture this state object
    var isMesgBoxOpen = remember { mutableStateOf(false) }
    val showMoreText =
        stringResource(R.string.SHOW_MORE)
    // Starts as the show-more string. The icon content below overwrites it whenever the box opens
    // or closes.
    val mShowMoreLabel = remember { mutableStateOf(showMoreText) }
    // Starts at two lines, the collapsed limit handed to the label's maxLines.
    val mLength = remember { mutableStateOf(2) }
    // Decided from the resolved answer. When false, AnimatedVisibility hides everything below,
    // including attachments and the toggle row.
    val vState = VisibilityConditionsUtil.isVisible(answerItem)
    Logger.getInstance()
        .logDebug(getTag(), "vStateValue ******* $vState ******** ${questions.itemId}")
    AnimatedVisibility(
        vState
    ) {
        val yPadding : Dp
        val toBeVisible = true
        yPadding = if (toBeVisible) {
            dimensionResource(R.dimen.dp_8)
        } else {
            dimensionResource(R.dimen.dp_16)
        }
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
        )
        {
            // Read here during composition because the click lambda below runs outside composition
            // and cannot read CompositionLocals.
            val uriHandler = LocalUriHandler.current
            // Builds the shown text as the qualified number, two spaces, then the label with HTML
            // markup removed. A " *" is appended when the item is required, e.g. "1.2  Provide a
            // certificate *". The onClick below looks up "URL" annotations on this result.
            val annotatedLabel = TextUtil.annotateUrls(
                (questions.qualifiedNumber.toString()
                        + "  "
                        + HtmlCompat.fromHtml(
                    questions.label.toString() + (if (questions.required == true) " *" else ""),
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                ).toString())
            )


            // The line limit comes from mLength: two lines while collapsed, or the label's length
            // while expanded.
            ClickableText(
                text = annotatedLabel,
                modifier = Modifier
                    .padding(
                        start = dimensionResource(R.dimen.dp_0), top = dimensionResource(
                            R.dimen.dp_16
                        )
                        , end = dimensionResource(
                            R.dimen.dp_0
                        ), bottom = yPadding
                    )
                    .fillMaxWidth()
                    .semantics { testTag = "RequirementComponentClickableText1" },
                style = TextStyle(
                    color = colorResource(R.color.gray8),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily(Font(R.font.roboto_regular))
                ),
                maxLines = getTextLength(mLength),
                onClick = { offset ->
                    // Open the link annotated at the tapped position, if any
                    annotatedLabel.getStringAnnotations("URL", offset, offset)
                        .firstOrNull()?.let { annotation ->
                            uriHandler.openUri(annotation.item)
                        }
                },
            )
            if (toBeVisible) {
                // The reference-document list is shown only when it is non-null and non-empty.
                if (questions.referenceDocs != null && (questions.referenceDocs!!.isNotEmpty())) {
                    Column {
                        AttachmentComponent(navController, questions, aIndex, qResponse, questionnaireViewModel, isRepeatable, parentQuestionId)
                    }
                }

                // Shown only when the flag is exactly true; a null flag counts as false.
                if (questions.allowAttachmentsAndComments == true) {
                    CommentAttachmentComponent(
                        navController, questions, aIndex, qResponse, questionnaireViewModel,
                        Modifier
                        , isRepeatable, parentQuestionId)

                }
                // The row, the link text and the icon button each flip the same state, so a tap
                // anywhere on the row opens or closes the label.
                Row(
                    modifier = Modifier.clickable {
                        if (toBeVisible) {
                            isMesgBoxOpen.value = !isMesgBoxOpen.value
                        }
                    }
                        .padding(
                            start = dimensionResource(R.dimen.dp_0),
                            top = dimensionResource(R.dimen.dp_0),
                            end = dimensionResource(R.dimen.dp_0),
                            bottom = dimensionResource(R.dimen.dp_16)
                        )
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = getLinkText(mShowMoreLabel),
                        modifier = Modifier.fillMaxHeight().clickable {
                            if (toBeVisible) {
                                isMesgBoxOpen.value = !isMesgBoxOpen.value
                            }
                        }
                            .semantics { testTag = "RequirementComponenText3" },
                        color = colorResource(R.color.blue1),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal
                    )
                    IconButton(onClick = {
                        if (toBeVisible) {
                            isMesgBoxOpen.value = !isMesgBoxOpen.value
                        }
                       },  modifier = Modifier
                        .width(dimensionResource(R.dimen.dp_25))
                        .height(dimensionResource(R.dimen.dp_25))
                        .semantics { testTag = "RequirementComponentIconbutton1" }) {

                        // The line limit and link text are written here, while the icon content
                        // composes, rather than in the click handlers. The label, composed earlier
                        // in this pass, therefore picks up the new values on the following
                        // recomposition.
                        if (isMesgBoxOpen.value)
                        {
                            Image(
                                painter = painterResource(R.drawable.ico_showmore),
                                contentDescription = "showless",
                                modifier = Modifier.rotate(180f)
                            )
                            // The expanded limit is the remembered label's character count,
                            // floored at 1, used as a line count. A 40-character label allows up
                            // to 40 lines, and an empty label gives 1. The !! holds because the
                            // label state was filled with the label or an empty string. The count
                            // excludes the qualified-number prefix and reflects the label as first
                            // remembered.
                            setTextLength(mLength, getText(label)!!.length.coerceAtLeast(1))
                            setLinkText(mShowMoreLabel, stringResource(R.string.SHOW_LESS))

                        }
                        else
                        {
                            Image(
                                painter = painterResource(R.drawable.ico_showmore),
                                contentDescription = "showmore",
                                modifier = Modifier.rotate(0f)
                            )
                            // Collapsing restores the initial two-line limit and the show-more
                            // text.
                            setTextLength(mLength, 2)
                            setLinkText(mShowMoreLabel, stringResource(R.string.SHOW_MORE))

                        }
                    }
                }
            }
        }
    }
}

/**
 * Writes the limit the label reads as maxLines. An equal value does not count as a state change,
 * so repeating the same write during composition triggers no further recomposition.
 */
private fun setTextLength(mLength: MutableState<Int>, length: Int) {
    mLength.value = length
}

/**
 * Reads the remembered label text, used only for its length when expanding.
 */
private fun getText(label: MutableState<String?>): String? {
    return label.value
}

/**
 * Returns the toggle text currently shown beside the icon.
 */
private fun getLinkText(mShowMoreLabel: MutableState<String>): String {
    return mShowMoreLabel.value
}

/**
 * Replaces the toggle text. Writing the same string again leaves the state unchanged and causes no
 * extra recomposition.
 */
private fun setLinkText(mShowMoreLabel: MutableState<String>, text: String) {
    mShowMoreLabel.value = text
}

/**
 * Supplies the label's current maxLines.
 */
private fun getTextLength(mLength: MutableState<Int>): Int {
    return mLength.value
}
