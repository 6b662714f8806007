/*
 * Renders the questionnaire overview screen in Compose. It shows a white header card with an
 * optional notice banner, the title, identifier lines, a status pill, a due-date row, a progress
 * image and an action row, then a second card with two tabbed pages, and a spinner overlay until
 * data is loaded. Every value comes from QuestionnaireViewModel through flows, LiveData and
 * getters, so the layout recomposes when those sources change. The status string, view state and
 * buffered JSON go to QuestionnaireStatusPresenter, which turns them into the display models that
 * set the pill, timeline icon and button text. The main button navigates through
 * NavHostController, and the trailing icon calls back into QuestionnaireFragment and the view
 * model to reload.
 */
package app.questionnaire.overview

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Circle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.rememberPagerState
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Collections.QuestionnaireColorVisibility
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Collections.QuestionnaireOverviewButton
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Collections.QuestionnaireTimelineStatus
import app.dialog.UpdateDialogHelper
import app.status.OpenState
import app.questionnaire2.ScreenRoute
import app.questionnaire4.QuestionnaireStatusPresenter
import app.questionnaire5.QuestionnaireViewModel
import app.common.DateFormatter
import crypto.keys.PreferenceStore
import questionnaire2.QuestionnaireFragment

/**
 * Builds the whole overview and takes no state of its own besides the remembered pager state. It
 * reads everything from questionnaireViewModel on each recomposition. navHostController is used
 * only by the main button, and questionnaireFragment only by the trailing icon's click handler.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun GenerateOverviewUI(
    questionnaireViewModel: QuestionnaireViewModel,
    navHostController: NavHostController, questionnaireFragment: QuestionnaireFragment
) {


    // collectAsState is called with no initial value, so getDataLoadedFlow must return a
    // StateFlow. Its current value drives the spinner overlay at the end of the Box, and each new
    // emission recomposes this function.
    val isDataLoaded = questionnaireViewModel.getDataLoadedFlow().collectAsState();

    // This is null until searchResultLiveData holds a value. The null is passed unchanged to every
    // QuestionnaireStatusPresenter builder below, so each of them has to accept a missing status.
    val status: String? = questionnaireViewModel.searchResultLiveData.observeAsState().value



    // The outer Box lets the progress indicator, declared last, draw on top of the content Column.
    // The gray background here matches the inner Column, so the padding gaps between the cards
    // show the same colour.
    Box(
        Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .background(color = colorResource(id = R.color.gray4))
    ) {
        // One 5.dp rounded shape is shared by the header card, the notice row and the tab card, so
        // their corners stay consistent.
        val shape = RoundedCornerShape(5.dp)
        Column(
            Modifier
                .align(Alignment.Center)
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(
                    start = dimensionResource(id = R.dimen.dp_20),
                    top = dimensionResource(id = R.dimen.dp_5),
                    end = dimensionResource(id = R.dimen.dp_20),
                    bottom = dimensionResource(id = R.dimen.dp_10)
                )
                .background(color = colorResource(id = R.color.gray4))
        ) {
            // Each time this Column composes, the loaded flag is reset to false. The notice banner
            // below sets it back to true when its content composes. After a pass, the flag is true
            // only when the banner content was composed in that pass.
            questionnaireViewModel.getLoadedLiveData().value = false
            // The modifier order matters here. Padding comes first, so the shadow sits inside the
            // 10dp bottom gap. Clip comes before background, so the white fill takes the rounded
            // shape.
            Column(
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(bottom = dimensionResource(id = R.dimen.dp_10))
                    .shadow(4.dp)
                    .clip(shape)
                    .background(color = colorResource(id = R.color.white))

            ) {
                // The banner shows when the state is CLOSED, or when it is OPEN and isFirstRun is
                // false. For example, OPEN with isFirstRun true hides it, and any other OpenState
                // value also hides it.
                AnimatedVisibility(visible = questionnaireViewModel.getViewState() == OpenState.CLOSED || (questionnaireViewModel.getViewState() == OpenState.OPEN && !questionnaireViewModel.isFirstRun)) {
                    // This assignment sits inside the AnimatedVisibility content, so it runs only
                    // while the banner is composed. It pairs with the reset to false above.
                    questionnaireViewModel.getLoadedLiveData().value = true
                    Column(
                        Modifier
                            .padding(
                                start = dimensionResource(id = R.dimen.dp_20),
                                top = dimensionResource(id = R.dimen.dp_16),
                                end = dimensionResource(id = R.dimen.dp_20)
                            )
                            .fillMaxWidth()
                            .align(Alignment.CenterHorizontally)
                    ) {
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .background(colorResource(id = R.color.gray5))
                                .clip(shape),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.ico_alert),
                                contentDescription = "Questionnaire_OverviewHeader_Icon1",
                                tint = colorResource(id = R.color.blue1),
                                modifier = Modifier
                                    .padding(
                                        start = dimensionResource(id = R.dimen.dp_12),
                                        top = dimensionResource(id = R.dimen.dp_11),
                                        bottom = dimensionResource(id = R.dimen.dp_5)
                                    )
                                    .size(12.dp)
                            )

                            // The notice text depends on isFirstRun alone, not on the view state.
                            // When isFirstRun is false, NOT_RESPONDABLE is shown. When it is true,
                            // which can only reach here with a CLOSED state, CLOSED_CONTACT_BUYER
                            // is shown. ApplicationState.instance must be non-null, or the !!
                            // throws during composition.
                            val headertext =
                                if (!questionnaireViewModel.isFirstRun) ApplicationState.instance!!.getString(R.string.QUESTIONNAIRE_NOT_RESPONDABLE) else ApplicationState.instance!!.getString(
                                    R.string.QUESTIONNAIRE_CLOSED_CONTACT_BUYER
                                )

                            Text(
                                text = headertext,

                                modifier = Modifier
                                    .padding(
                                        start = dimensionResource(id = R.dimen.dp_8),
                                        top = dimensionResource(id = R.dimen.dp_8),
                                        bottom = dimensionResource(id = R.dimen.dp_8)
                                    )
                                    .semantics { this.testTag = "OverviewHeaderText1" },
                                color = colorResource(id = R.color.gray8),
                                fontSize = 11.sp,
                                fontFamily = FontFamily(Font(R.font.roboto_regular)),
                                lineHeight = 16.sp
                            )
                        }
                    }
                }
                // The title gets extra top space when the state is OPEN (dp_16 against dp_12). In
                // that state the banner above is often hidden, so the title would otherwise sit
                // against the card edge.
                Column(
                    Modifier.padding(
                        top = if (questionnaireViewModel.getViewState() == OpenState.OPEN) dimensionResource(id = R.dimen.dp_16) else dimensionResource(id = R.dimen.dp_12)
                    )
                ) {
                    // The title is limited to maxLines = 1 and centred across the full card width,
                    // so a long title is cut at the end of its line.
                    val title = questionnaireViewModel.getTitle()
                    Text(
                        text = title,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = 5.dp,
                                end = 5.dp
                            )
                            .wrapContentHeight()
                            .semantics { this.testTag = "OverviewHeaderText2" },
                        color = colorResource(id = R.color.gray8),
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                        maxLines = 1
                    )
                }
                Column(Modifier.padding(top = dimensionResource(id = R.dimen.dp_4))) {
                    // The preference value is read synchronously on every recomposition. If it is
                    // unset, the !! throws a NullPointerException and the whole screen fails to
                    // compose.
                    Text(
                        text = PreferenceStore.getInstance().getPreferenceValue(PreferenceStore.PreferenceKey.ARIBA_NETWORK_ID)!!,
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .semantics { this.testTag = "OverviewHeaderText3" },
                        color = colorResource(id = R.color.gray6), fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        maxLines = 1
                    )
                }

                // This centred row reads as the REGISTRATION label, a 3dp dot, then the value
                // returned by getDId. The 5dp end and start paddings keep the dot evenly spaced
                // between the two texts.
                Column(Modifier.padding(top = dimensionResource(id = R.dimen.dp_4))) {
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val registration =
                            ApplicationState.instance!!.getString(R.string.REGISTRATION);
                        Text(
                            text = registration,
                            modifier = Modifier.wrapContentWidth().wrapContentHeight().padding(end = 5.dp)
                                .semantics { this.testTag = "OverviewHeaderText4" },
                            color = colorResource(id = R.color.gray6), fontSize = 12.sp,
                            textAlign = TextAlign.Center,
                            maxLines = 1
                        )
                        Icon(
                            imageVector = Icons.Filled.Circle,
                            contentDescription = "Questionnaire_OverviewHeader_Icon2",
                            modifier = Modifier.size(3.dp),
                            tint = colorResource(id = R.color.gray6)
                        )
                        val dId = questionnaireViewModel.getDId();
                        Text(
                            text = dId,
                            modifier = Modifier.wrapContentWidth().wrapContentHeight().padding(start = 5.dp)
                                .semantics { this.testTag = "OverviewHeaderText5" },
                            color = colorResource(id = R.color.gray6), fontSize = 12.sp,
                            textAlign = TextAlign.Center,
                            maxLines = 1
                        )

                    }
                }

                // The presenter maps the status, view state and buffered JSON into one
                // QuestionnaireColorVisibility. It supplies the pill text and colour, the due-row
                // colour and text, and hideTime. It is rebuilt on each recomposition instead of
                // being remembered.
                val visibility: QuestionnaireColorVisibility = QuestionnaireStatusPresenter.buildColorVisibility(status, questionnaireViewModel.getViewState(), questionnaireViewModel.getBufferedJson())

                Column(
                    Modifier
                        .padding(top = dimensionResource(id = R.dimen.dp_4))
                        .fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The outlined button has an empty onClick, so it serves only as a rounded
                    // status pill. Tapping it has no effect beyond the ripple.
                    OutlinedButton(
                        onClick = {},
                        modifier = Modifier
                            .wrapContentWidth()
                            .wrapContentHeight()
                            .padding(
                                top = dimensionResource(id = R.dimen.dp_8),
                                bottom = dimensionResource(id = R.dimen.dp_8)
                            )
                            .semantics { this.testTag = "OverviewHeaderOutlinedButton1" },
                        shape = RoundedCornerShape(20.dp),
                        border = BorderStroke(1.dp, colorResource(id = R.color.gray9)),
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = colorResource(id = R.color.blue1)),
                        contentPadding = PaddingValues(
                            start = dimensionResource(id = R.dimen.dp_16),
                            top = dimensionResource(id = R.dimen.dp_8),
                            end = dimensionResource(id = R.dimen.dp_16),
                            bottom = dimensionResource(id = R.dimen.dp_8)
                        )
                    ) {
                        Text(
                            text = visibility.statusText,
                            modifier = Modifier.wrapContentWidth().wrapContentHeight()
                                .semantics { this.testTag = "OverviewHeaderText6" },
                            color = colorResource(id = visibility.statusColor),
                            fontSize = 12.sp,
                            letterSpacing = 0.sp,
                            textAlign = TextAlign.Center,
                            maxLines = 1
                        )
                    }
                }

                // The due row needs both conditions: the state is OPEN and hideTime is false. A
                // CLOSED state hides it whatever the presenter says.
                AnimatedVisibility(
                    visible = questionnaireViewModel.getViewState() == OpenState.OPEN && !visibility.hideTime,
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                ) {
                    Column(
                        Modifier
                            .padding(
                                top = dimensionResource(id = R.dimen.dp_4),
                                bottom = dimensionResource(id = R.dimen.dp_5)
                            )
                            .wrapContentWidth()
                            .align(Alignment.CenterHorizontally)
                    ) {
                        // The value collected from getCommodityIdFlow is what gets formatted as
                        // the due date. As with the loaded flow, collecting without an initial
                        // value means it is a StateFlow.
                        val dueDate = questionnaireViewModel.getCommodityIdFlow().collectAsState()
                        // The due text is the presenter's dueText, one space, then the formatted
                        // date and time. So if dueText is "Due", the result is "Due " followed by
                        // the formatter's output. The clock icon and this text both use
                        // dueDateColor, so they always share one colour.
                        val dueText = visibility.dueText + " " + DateFormatter.getInstance()
                            .formatDateWithTime(dueDate.value)
                        Row(
                            Modifier
                                .wrapContentHeight()
                                .wrapContentWidth()
                                .align(Alignment.CenterHorizontally)
                                .background(colorResource(id = R.color.white)),
                            horizontalArrangement = Arrangement.Center
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.ico_clock),
                                contentDescription = "Questionnaire_OverviewHeader_Icon3",
                                modifier = Modifier.padding(top = 3.dp),
                                tint = colorResource(id = visibility.dueDateColor)
                            )
                            Text(
                                text = dueText,
                                modifier = Modifier.wrapContentWidth().wrapContentHeight().padding(start = 5.dp)
                                    .semantics { this.testTag = "OverviewHeaderText7" },
                                color = colorResource(id = visibility.dueDateColor),
                                fontSize = 14.sp,
                                textAlign = TextAlign.Center,
                                maxLines = 1
                            )
                        }
                    }
                }

                Column(
                    Modifier
                        .padding(top = dimensionResource(id = R.dimen.dp_4))
                        .wrapContentWidth()
                        .align(Alignment.CenterHorizontally)
                ) {
                    // The timeline status comes from the same three inputs as the pill. Only its
                    // statusIcon is used, as the progress image above the three step labels.
                    val timelineStatus : QuestionnaireTimelineStatus = QuestionnaireStatusPresenter.buildTimelineStatus(status, questionnaireViewModel.getViewState(), questionnaireViewModel.getBufferedJson())

                    Row(
                        Modifier
                            .wrapContentHeight()
                            .wrapContentWidth()
                            .align(Alignment.CenterHorizontally)
                            .background(colorResource(id = R.color.white)),
                        horizontalArrangement = Arrangement.Center
                    ) {
                        Image(
                            painter = painterResource(id = timelineStatus.statusIcon),
                            contentDescription = "Questionnaire_OverviewHeader_Image1",
                            modifier = Modifier.padding(top = 5.dp)
                        )
                    }

                    // SpaceBetween pushes the three step labels to the left, centre and right. The
                    // 50dp inner padding on the outer two pulls them toward the middle so they
                    // line up under the progress image.
                    Row(
                        Modifier
                            .wrapContentHeight()
                            .fillMaxWidth()
                            .background(colorResource(id = R.color.white)),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(
                            text = ApplicationState.instance!!.getString(R.string.RESPOND),
                            modifier = Modifier.wrapContentWidth().wrapContentHeight().padding(start = 50.dp)
                                .semantics { this.testTag = "OverviewHeaderText8" },
                            color = colorResource(id = R.color.gray6), fontSize = 12.sp,
                            textAlign = TextAlign.Center,
                            maxLines = 1
                        )
                        Text(
                            text = ApplicationState.instance!!.getString(R.string.PENDING_APPROVAL),
                            modifier = Modifier.wrapContentWidth().wrapContentHeight().padding(start = 5.dp)
                                .semantics { this.testTag = "OverviewHeaderText9" },
                            color = colorResource(id = R.color.gray6), fontSize = 12.sp,
                            textAlign = TextAlign.Center,
                            maxLines = 1
                        )
                        Text(
                            text = ApplicationState.instance!!.getString(R.string.COMPLETED),
                            modifier = Modifier.wrapContentWidth().wrapContentHeight().padding(end = 50.dp)
                                .semantics { this.testTag = "OverviewHeaderText10" },
                            color = colorResource(id = R.color.gray6), fontSize = 12.sp,
                            textAlign = TextAlign.Center,
                            maxLines = 1
                        )
                    }
                }

                // The top padding resolves to dp_20 on either branch of the condition.
                Column(
                    Modifier
                        .padding(
                            top = if (questionnaireViewModel.getViewState() == OpenState.OPEN && questionnaireViewModel.isFirstRun) dimensionResource(id = R.dimen.dp_20) else dimensionResource(id = R.dimen.dp_20),
                            bottom = dimensionResource(id = R.dimen.dp_16)
                        )
                        .fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(
                        Modifier
                            .wrapContentHeight()
                            .fillMaxWidth()
                            .align(Alignment.CenterHorizontally)
                            .background(colorResource(id = R.color.white))
                            .padding(start = 20.dp, end = 20.dp),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // Besides the shared inputs, buildOverviewButton also receives the view
                        // model itself. Only its statusText is used here, as the label of the main
                        // button.
                        val button : QuestionnaireOverviewButton = QuestionnaireStatusPresenter.buildOverviewButton(status, questionnaireViewModel.getViewState(), questionnaireViewModel.getBufferedJson(), questionnaireViewModel)
                        // isLoadingTax is read inside onClick, so the check uses the value at tap
                        // time. True shows the error box. False or null, before any value arrives,
                        // navigates to the questionnaire screen.
                        val isLoadingTax = questionnaireViewModel.isLoadingTaxLiveData.observeAsState()
                        val interactionSource = remember { MutableInteractionSource() }
                        // The weight of 10f with fill = true makes the button the only weighted
                        // child in the row. It therefore takes all the width left after the
                        // trailing icon and its 10dp start padding.
                        Button(
                            onClick = {

                                if (isLoadingTax.value == true) {
                                    // The message box gets the ERROR title and the
                                    // SUMMARY_API_ERROR_MESSAGE body. The navigation call is
                                    // skipped, so the user stays on the overview.
                                    UpdateDialogHelper.getInstance()
                                        .showMessageBox(
                                            ApplicationState.instance!!
                                                .getString(R.string.ERROR),
                                            ApplicationState.instance!!
                                                .getString(R.string.SUMMARY_API_ERROR_MESSAGE),
                                            true,
                                            null
                                        )
                                } else {

                                    navHostController.navigate(ScreenRoute.QuestionnaireScreenRoute.route)
                                }
                            },
                            modifier = Modifier
                                .weight(10f, true)
                                .height(33.dp)
                                .semantics { this.testTag = "OverviewHeaderButton1" },
                            elevation = ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 0.dp),
                            colors = ButtonDefaults.textButtonColors(backgroundColor = colorResource(id = R.color.blue1))

                        ) {

                            Text(
                                text = button.statusText,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .semantics { this.testTag = "OverviewHeaderText12" },
                                color = colorResource(id = R.color.white),
                                fontSize = 14.sp,
                                fontStyle = FontStyle.Normal,
                                fontWeight = FontWeight(400),
                                letterSpacing = 0.sp,
                                textAlign = TextAlign.Center,
                                maxLines = 1
                            )

                        }

                        // The visibility is fixed at true, so the trailing icon is always shown.
                        // The wrapper only adds an enter animation on first composition.
                        AnimatedVisibility(visible = true) {

                            Icon(
                                painter = painterResource(id = R.drawable.ico_share_ques),
                                contentDescription = "Questionnaire_OverviewHeader_Icon4",
                                tint = colorResource(id = R.color.blue1),
                                modifier = Modifier
                                    .padding(
                                        start = 10.dp,
                                        top = 0.dp
                                    )
                                    .clickable {
                                        // The progress dialog is shown before reloadData is
                                        // called. This puts it on screen before the reload starts.
                                        // Dismissing it is not done in this function.
                                        questionnaireFragment.showProgressDialog()
                                        questionnaireViewModel.reloadData();
                                    })
                        }
                    }
                }
            }
            // The second card uses the same padding, shadow, clip and background order as the
            // header card. It fills the remaining height so the pages below have room.
            Column(
                Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .padding(
                        top = dimensionResource(id = R.dimen.dp_5),
                        bottom = dimensionResource(id = R.dimen.dp_10)
                    )
                    .shadow(4.dp)
                    .clip(shape)
                    .background(color = colorResource(id = R.color.white))
            ) {
                // The tab order here sets both the tab strip order and the page order, since both
                // calls get the same list.
                val tabs = listOf(OverviewScreen.SummaryScreen, OverviewScreen.TimelineScreen)
                // rememberPagerState keeps the current page across recompositions. The same state
                // object goes to Tabs and TabsContent, so both work from one shared page position.
                val pagerState = rememberPagerState()
                // The Scaffold is given an empty topBar, so its content area starts at the top of
                // the card.
                Scaffold(topBar = {}) {
                    Column {
                        Tabs(tabs, pagerState)
                        TabsContent(tabs, pagerState, questionnaireViewModel)
                    }
                }
            }
        }
        // Overlay shown while the data is not loaded
        AnimatedVisibility(visible = !isDataLoaded.value) {
            // The indicator has no alignment modifier, so it sits at the Box's default top-start
            // position over the cards. It leaves as soon as the loaded flow reports true.
            CircularProgressIndicator()
        }

    }

}
