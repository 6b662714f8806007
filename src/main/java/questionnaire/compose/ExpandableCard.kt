/*
 * Draws one questionnaire section as a card with a header and a body of questions that can be
 * expanded or collapsed. The card keeps no expansion state of its own. It reads the set of
 * selected card ids from the view model and is expanded when its own itemId is in that set. Both
 * the header tap and the icon button call toggleSelectedCard, and the new set then reaches the
 * card through recomposition. A dirty flag from the view model enables or disables both controls,
 * and the expanded flag is passed on to ExpandableContent, which lays out the questions below the
 * header.
 */
package questionnaire.compose

import android.text.Html
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavHostController
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import com.sap.ariba.mint.R
import app.questionnaire4.NoIndication
import app.logging.Logger
import app.questionnaire5.QuestionnaireViewModel

/**
 * The opt-in is required because combinedClickable is marked as experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ExpandableCard(
    card: ItemsItem,
    questions: List<ItemsItem>,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    navHostController: NavHostController,
    pageNumber: Int
) {
    // collectAsState with no initial value needs a StateFlow, so each new set of selected ids
    // recomposes this card.
    val selectedCards by questionnaireViewModel.getSelectedCardsFlow().collectAsState()
    val isDirty by questionnaireViewModel.getDirtyFlow().collectAsState()
    // For example, if the selected set holds ids A and C, the card for C is expanded and the card
    // for B stays collapsed.
    val showAllQuestions = selectedCards.contains(card.itemId)
    // This runs on every recomposition, not only when the card is toggled.
    Logger.getInstance().logDebug(
        "ExpandableCard",
        "ExpandableCard: $showAllQuestions  ******* ")
    // This becomes the Card's default content color, but every Text and Icon below sets its own
    // color, so no content is drawn in white.
    val backColor = colorResource(id = R.color.white)
    // The shadow below builds its own 4.dp shape, so changing this dimension alone would leave the
    // shadow outline and the card corners out of step.
    val roundShape = RoundedCornerShape(dimensionResource(R.dimen.dp_4))
    // The bottom padding is zero, so the space between stacked cards comes only from each card's
    // 12dp top padding.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(
                start = dimensionResource(R.dimen.dp_16),
                top = dimensionResource(R.dimen.dp_12),
                end = dimensionResource(R.dimen.dp_16),
                bottom = dimensionResource(R.dimen.dp_0)
            )
            .shadow(elevation = 2.dp, shape = RoundedCornerShape(4.dp))
            .semantics { testTag = "ExpandableCardCard1" },
        shape = roundShape,
        contentColor = backColor,
    ) {
        Column {
            // The interaction source is remembered so it survives recomposition, and NoIndication
            // means a tap on the header shows no ripple.
            val interactionSource = remember { MutableInteractionSource() }
            // The whole header row toggles the same id as the icon button. When isDirty is false,
            // both are disabled and the user cannot expand or collapse the card. A null itemId
            // makes the !! throw at tap time.
            Row(
                modifier = Modifier
                    .background(Color.White)
                    .padding(
                        start = dimensionResource(R.dimen.dp_20),
                        top = dimensionResource(R.dimen.dp_14),
                        end = dimensionResource(R.dimen.dp_20),
                        bottom = dimensionResource(R.dimen.dp_16)
                    )
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .animateContentSize()
                    .combinedClickable(
                        interactionSource = interactionSource,
                        indication = NoIndication,
                        enabled = isDirty,
                        onClick = { questionnaireViewModel.toggleSelectedCard(card.itemId!!) }
                    ),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Both columns have a weight, so the row width is split 12 to 1: the title takes
                // 12/13 and the icon takes 1/13.
                Column(
                    modifier = Modifier.weight(12f)
                ) {
                    ConstraintLayout(
                        modifier = Modifier
                            .fillMaxHeight()
                            .fillMaxWidth()
                    ) {
                        // One reference is for the title and one for the tooltip column, which is
                        // pinned under the title's bottom edge.
                        val (text, toolTipRef) = createRefs()
                        // The title is the number, two spaces and the label, so "1.2" and "Safety"
                        // give "1.2  Safety". It is cut with an ellipsis after ten lines.
                        Text(
                            modifier = Modifier
                                .wrapContentWidth()
                                .constrainAs(text){
                                    top.linkTo(parent.top)
                                }
                                .semantics { testTag = "ExpandableCardText1" },
                            text = card.qualifiedNumber + "  " +card.label,
                            color = colorResource(id = R.color.black),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 10
                        )
                        Column(
                            modifier = Modifier
                                .constrainAs(toolTipRef){
                                    top.linkTo(text.bottom)
                                }
                        ) {
                            // The tooltip appears only when the card is expanded and the tooltip
                            // has non-blank text. AnimatedVisibility animates it in and out
                            // instead of removing it at once.
                            AnimatedVisibility(visible = !card.toolTip.isNullOrBlank() && showAllQuestions) {
                                // Html.fromHtml parses markup and toString keeps only the text, so
                                // "<b>Note</b>" is shown as Note.
                                Text(
                                    modifier = Modifier
                                        .padding(
                                            start = dimensionResource(R.dimen.dp_0),
                                            top = dimensionResource(R.dimen.dp_5),
                                            end = dimensionResource(R.dimen.dp_0),
                                            bottom = dimensionResource(R.dimen.dp_0),
                                        )
                                        .semantics { testTag = "ExpandableCardText2" },
                                    text = Html.fromHtml(card.toolTip)
                                        .toString(),
                                    color = colorResource(id = R.color.gray8),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = FontFamily(Font(R.font.roboto_regular))
                                )
                            }
                        }
                    }
                }
                // This narrow column holds only the expand or collapse control.
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    val iconInteractionSource = remember { MutableInteractionSource() }
                    // The button makes the same toggle call as the header. Its own interaction
                    // source keeps the IconButton's default ripple, unlike the header, which has
                    // none.
                    IconButton(
                        onClick = { questionnaireViewModel.toggleSelectedCard(card.itemId!!) },
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.dp_25))
                            .height(dimensionResource(R.dimen.dp_25))
                            .semantics { testTag = "ExpandableCardIconButton1" },
                        enabled = isDirty,
                        interactionSource = iconInteractionSource
                    ) {
                        // The icon shows the current state: the collapse icon when expanded and
                        // the expand icon when collapsed. rotate(0f) leaves either icon unrotated.
                        if (showAllQuestions) {
                            Icon(
                                painter = painterResource(id = R.drawable.ico_subcollapse),
                                contentDescription = "Questionnaire_ExpandableCard_Icon1",
                                modifier = Modifier.rotate(0f),
                                tint = colorResource(id = R.color.gray8)
                            )
                        } else {
                            Icon(
                                painter = painterResource(id = R.drawable.ico_subexpand),
                                contentDescription = "Questionnaire_ExpandableCard_Icon2",
                                modifier = Modifier.rotate(0f),
                                tint = colorResource(id = R.color.gray8)
                            )
                        }
                    }
                }
            }
            // The cast needs questions to be an ArrayList at runtime, otherwise it throws
            // ClassCastException. showAllQuestions is passed for two separate parameters of
            // ExpandableContent, so both follow the same selection state.
            ExpandableContent(questions as ArrayList<ItemsItem>, qResponse, showAllQuestions, showAllQuestions, questionnaireViewModel, navHostController, pageNumber)
        }
    }
}
