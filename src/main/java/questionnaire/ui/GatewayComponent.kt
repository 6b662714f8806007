/*
 * Renders one gateway-style questionnaire item in Compose and asks for confirmation before opening
 * its external address. GatewayComponent reads the answer at aIndex and registers the item with
 * QuestionnaireHolder unless it is a repeatable copy. It shows everything only while the
 * visibility rule on that answer passes. Inside, a ConstraintLayout stacks vertically the link
 * text, an optional tooltip icon, a small grey text line, reference documents and
 * comment/attachment options. Tapping the link text sets a remembered flag that composes
 * OpenDialog, and both dialog buttons and an outside tap clear that flag through onDismissRequest.
 */
package questionnaire.ui

import android.text.Html
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.navigation.NavHostController
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import app.questionnaire4.CustomTabLauncher
import app.questionnaire4.NoIndication
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire4.TextUtil
import app.questionnaire5.QuestionnaireViewModel
import questionnaire.attachment.ReferenceDocsComponent
import questionnaire.attachment.CommentAttachmentComponent
import app.balloon.ImageBalloonAnchor

/**
 * The opt-in covers combinedClickable, which is experimental foundation API; repeatableQuestionId
 * is passed unchanged to the reference-docs and comment/attachment children.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun GatewayComponent(
    navHostController: NavHostController,
    questions: ItemsItem,
    aIndex: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    isRepeatableQuestion: Boolean = false,
    repeatableQuestionId: String,
) {
    // The non-null assertion throws if the response has no answers list, and aIndex must be a
    // valid index into it, so callers pair aIndex with the matching qResponse.
    val answersItem: AnswersItem = qResponse.answers!![aIndex]
    if (!isRepeatableQuestion) {
        // This runs on every recomposition of a non-repeatable question; repeatable copies skip
        // the holder entirely.
        QuestionnaireHolder.setClientItemsItem(questions, qResponse, aIndex)
    }

    // Computed from the answer item, not the question definition, so the result follows answer
    // state and drives AnimatedVisibility below, which animates the content in or out instead of
    // skipping it abruptly.
    val isQuestionExpand: Boolean = app.questionnaire4.VisibilityConditionsUtil.isVisible(answersItem)

    // The flag is remembered outside the animated block, so it belongs to this component's
    // composition rather than to the content that appears and disappears.
    val openCustomDialog = remember { mutableStateOf(false) }

    AnimatedVisibility(visible = isQuestionExpand) {
        val questionText = questions.label
        // Comparing with true treats a null required value as not mandatory.
        val questionIsMandatory = questions.required == true
        val qualifiedNumber = questions.qualifiedNumber

        Column {

            // fromHtml strips markup and the string concatenation turns the result into a plain
            // String, so styling is lost; for example number "2.1", label "<b>Agree</b>" and
            // required true give "2.1  Agree *", with two spaces after the number.
            val questionTextFormatted =
                qualifiedNumber +
                        "  " +
                        HtmlCompat.fromHtml(
                            "$questionText${if (questionIsMandatory) " *" else ""}",
                            HtmlCompat.FROM_HTML_MODE_COMPACT
                        )

            // The formatted label is handed with the view model to TextUtil, which renders it as
            // the question heading above the layout.
            TextUtil.showClickableUrlText(questionTextFormatted, questionnaireViewModel)

            // One remembered source is shared by the link text's click handling and the tooltip
            // modifiers, so the same instance survives recomposition.
            val interactionSource = remember { MutableInteractionSource() }

            ConstraintLayout(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth()
                    .padding(bottom = 12.dp)
            ) {
                // Five references form one vertical chain: each block links its top to the bottom
                // of the block before it.
                val (gatewayText, toolTipRow, lastModified, referenceDocsColumn, commentsColumn) = createRefs()

                // The displayed text is the address passed through Html.fromHtml and back to a
                // String, shown in blue with up to eight lines.
                Text(
                    text = Html.fromHtml("https://www.vendor.example").toString(),
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .constrainAs(gatewayText) {
                            top.linkTo(parent.top)
                        }
                        .combinedClickable(
                            interactionSource = interactionSource,
                            indication = NoIndication,
                            onClick = { openCustomDialog.value = true }
                        )
                        .semantics { testTag = "GatewayComponentText1" },
                    fontSize = 15.sp,
                    color = colorResource(id = R.color.blue1),
                    maxLines = 8,
                )

                // When there is no tooltip this row has no children, so it takes no height and the
                // next text sits right under the link text.
                Row(
                    modifier = Modifier
                        .constrainAs(toolTipRow) {
                            top.linkTo(gatewayText.bottom)
                            start.linkTo(parent.start)
                        }
                        .background(colorResource(id = R.color.white)),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    val infoText = questions.toolTip
                    // A null or blank tooltip means no icon and no balloon are composed.
                    if (!infoText.isNullOrBlank()) {
                        ConstraintLayout(
                            modifier = Modifier
                                .height(30.dp)
                                .width(30.dp)
                                .indication(interactionSource, NoIndication)
                        ) {
                            val (questionIcon, balloonAnchor) = createRefs()
                            // The icon fills a fixed 30 by 30 dp box and is the anchor handed to
                            // the balloon below.
                            Icon(
                                painter = painterResource(id = R.drawable.ico_question_mark),
                                contentDescription = "Questionnaire_GatewayComponent_Icon1",
                                modifier = Modifier
                                    .padding(top = 0.dp)
                                    .indication(interactionSource, NoIndication)
                                    .constrainAs(questionIcon) {},
                                tint = colorResource(id = R.color.blue1)
                            )
                            // The trailing lambda receives the balloon and its anchor and shows
                            // the balloon aligned to the anchor's bottom edge; the tooltip text is
                            // passed as content.
                            ImageBalloonAnchor(
                                questionIcon,
                                Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 35.dp, end = 15.dp)
                                    .indication(interactionSource, NoIndication)
                                    .aspectRatio(0.85f),
                                questions.toolTip,
                            ) { balloon, anchor ->
                                balloon.showAlignBottom(anchor)
                            }
                        }
                    }
                }

                // A one-line, 11 sp grey text constrained under the tooltip row, with small top
                // and bottom padding from dimension resources.
                Text(
                    text = "11/10/2020",
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .constrainAs(lastModified) {
                            top.linkTo(gatewayText.bottom)
                            top.linkTo(toolTipRow.bottom)
                        }
                        .padding(
                            bottom = dimensionResource(id = R.dimen.dp_10),
                            top = dimensionResource(id = R.dimen.dp_5)
                        )
                        .semantics { testTag = "GatewayComponentText2" },
                    fontSize = 11.sp,
                    color = colorResource(id = R.color.gray6),
                    maxLines = 1,
                )

                // Custom reference documents
                Column(
                    modifier = Modifier.constrainAs(referenceDocsColumn) {
                        top.linkTo(lastModified.bottom)
                    }
                ) {
                    // The wrapping Column is always composed, even when there are no reference
                    // documents, so the comments column still has an anchor to link to.
                    if (!questions.referenceDocs.isNullOrEmpty()) {
                        Column {
                            // Receives the repeatable flag as isRepeatableVal, along with the same
                            // item, index and response used here.
                            ReferenceDocsComponent(
                                navController = navHostController,
                                itemsItem = questions,
                                index = aIndex,
                                qResponse = qResponse,
                                questionnaireViewModel = questionnaireViewModel,
                                isRepeatableVal = isRepeatableQuestion,
                                repeatableQuestionId = repeatableQuestionId
                            )
                        }
                    }
                }

                // Custom comments & attachments options
                Column(
                    modifier = Modifier.constrainAs(commentsColumn) {
                        top.linkTo(referenceDocsColumn.bottom)
                    }
                ) {
                    // Only an explicit true shows the section; null and false both hide it.
                    if (questions.allowAttachmentsAndComments != null && questions.allowAttachmentsAndComments == true) {
                        CommentAttachmentComponent(
                            navController = navHostController,
                            questions = questions,
                            aIndex = aIndex,
                            qResponse = qResponse,
                            questionnaireViewModel = questionnaireViewModel,
                            modifier = Modifier,
                            isEditMode = isRepeatableQuestion,
                            repeatableQuestionId = repeatableQuestionId
                        )
                    }
                }

                // The dialog exists only while the flag is true; the dismiss callback resets it,
                // which removes the dialog on the next recomposition.
                if (openCustomDialog.value) {
                    OpenDialog(
                        questionnaireViewModel,
                        "https://www.vendor.example",
                        onSubmitButtonClick = {

                        },
                        onDismissRequest = {
                            openCustomDialog.value = false
                        }
                    )
                }
            }
        }
    }
}

/**
 * A two-button confirmation dialog: Cancel only calls onDismissRequest, while Go calls it and then
 * opens url in a custom tab. onSubmitButtonClick is accepted as a parameter.
 */
@Composable
fun OpenDialog(
    questionnaireViewModel: QuestionnaireViewModel,
    url: String,
    onSubmitButtonClick: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // Back presses do not close the dialog because dismissOnBackPress is false; a tap outside
    // still calls onDismissRequest, since outside dismissal keeps its default.
    Dialog(
        onDismissRequest = { onDismissRequest() },
        properties = DialogProperties(dismissOnBackPress = false)
    ) {
        // wrapContentSize lets the surface size itself to the texts and buttons, with corners
        // rounded by the dp_5 dimension.
        Surface(
            modifier = Modifier.wrapContentSize(),
            shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_5))
        ) {
            Column {
                Text(
                    text = stringResource(id = R.string.OPEN_EXTERNAL_LINK_TITLE),
                    modifier = Modifier
                        .padding(top = 20.dp, start = 24.dp)
                        .semantics { testTag = "GatewayComponentText3" },
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontStyle = FontStyle.Normal,
                    fontFamily = FontFamily(Font(R.font.roboto)),
                    color = colorResource(id = R.color.black)
                )
                Text(
                    text = stringResource(id = R.string.OPEN_EXTERNAL_LINK_DESCRIPTION),
                    modifier = Modifier
                        .padding(top = 15.dp, start = 24.dp, end = 24.dp)
                        .semantics { testTag = "GatewayComponentText4" },
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontStyle = FontStyle.Normal,
                    fontFamily = FontFamily(Font(R.font.roboto)),
                    color = colorResource(id = R.color.gray6)
                )
                // align End pushes the Cancel and Go pair to the right edge of the column.
                Row(
                    modifier = Modifier
                        .padding(top = 33.dp, end = 12.dp, bottom = 18.dp)
                        .align(Alignment.End)
                ) {
                    // Cancel only reports dismissal; clearing any open flag is up to the caller.
                    Text(
                        modifier = Modifier
                            .clickable { onDismissRequest() }
                            .semantics { testTag = "GatewayComponentText5" },
                        text = stringResource(id = R.string.CANCEL),
                        fontSize = 14.sp,
                        lineHeight = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontStyle = FontStyle.Normal,
                        fontFamily = FontFamily(Font(R.font.roboto_medium)),
                        color = colorResource(id = R.color.blue1)
                    )
                    Text(
                        text = stringResource(id = R.string.GO),
                        modifier = Modifier
                            .padding(start = 19.dp)
                            .clickable {
                                // Dismissal is reported before the launch, so the caller's flag is
                                // cleared even if opening the tab fails.
                                onDismissRequest()
                                // The application context comes from ApplicationState.instance,
                                // and the non-null assertion throws if that instance has not been
                                // set.
                                CustomTabLauncher.openInCustomTab(
                                    ApplicationState.instance!!.applicationContext,
                                    url
                                )
                            }
                            .semantics { testTag = "GatewayComponentText6" },
                        fontSize = 14.sp,
                        lineHeight = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontStyle = FontStyle.Normal,
                        fontFamily = FontFamily(Font(R.font.roboto_medium)),
                        color = colorResource(id = R.color.blue1)
                    )
                }
            }
        }
    }
}
