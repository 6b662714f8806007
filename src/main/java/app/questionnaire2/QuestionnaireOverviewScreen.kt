/*
 * Draws the questionnaire overview screen: a top bar with a back button, a title and a pin toggle,
 * above content chosen by the state of the view model's questionnaire response. The screen
 * observes loading, refreshing and response streams from the view model. A successful response
 * starts the background answer mapping once per response value, then shows an optional "additional
 * information" banner above the list built by generateOverviewUI. A loading response shows a
 * progress indicator, and any other state draws nothing. The top bar reads favourite and
 * visibility state from the same view model, toggles the favourite in a coroutine and posts back
 * navigation on the default EventBus.
 */
package app.questionnaire2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomAppBar
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavHostController
import app.events.NavigateBackEvent
import app.questionnaire.background.BackgroundMappingCalculator
import app.questionnaire.overview.generateOverviewUI
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponseWrapper.Resource
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import questionnaire2.QuestionnaireFragment

/**
 * Entry composable for the overview. navHostController drives the banner's navigation and is also
 * handed to QuestionnaireHolder. questionnaireFragment is only passed on to generateOverviewUI.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun QuestionnaireOverviewScreen(
    questionnaireViewModel: QuestionnaireViewModel,
    navHostController: NavHostController,
    questionnaireFragment: QuestionnaireFragment,
) {

    // The sheet starts collapsed and, with sheetPeekHeight of 0 and empty sheetContent, none of it
    // is visible. The scaffold only frames the top bar and the body.
    val scaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberBottomSheetState(BottomSheetValue.Collapsed)
    )
    // Runs on every composition of this screen, before any content is drawn, so the holder is
    // given the controller again each time the screen recomposes.
    QuestionnaireHolder.setNController(navHostController)

    // collectAsState without an initial value needs a StateFlow, so this always has a current
    // Boolean that drives the answer-loading block further down.
    val isLoadingAnswers = questionnaireViewModel.getLoadingFlow().collectAsState()
    // observeAsState without an initial value starts as null until the LiveData emits. The banner
    // compares with true, so null keeps it hidden.
    val isRefreshing = questionnaireViewModel.getRefreshingLiveData().observeAsState()
    // Also null until the first emission, and null falls into the else branch below, so the body
    // stays blank until a Success or Loading arrives.
    val response by questionnaireViewModel.getQuestionnaireResponse().observeAsState()

    BottomSheetScaffold(
        sheetContent = {},
        modifier = Modifier.semantics{
            // Fixed, non-localized description strings like this one give each node a stable
            // semantics label independent of the displayed text.
            contentDescription = "Questionnaire_OverviewScreen_BottomSheet"
        },
        scaffoldState = scaffoldState,
        topBar = {
            QuestionnaireOverviewTopBar(questionnaireViewModel)
        },
        sheetPeekHeight = 0.dp
    ) {

        // Only Success and Loading draw anything; every other Resource state leaves the body empty
        // under the top bar.
        when (response) {
            is Resource.Success -> {
                // Each questionnaire that arrives has its answers mapped to their questions and
                // sections; the mapping sets the loading flow when it is done.
                LaunchedEffect(response) {
                    // Inside the Success branch response is non-null, but data and items are
                    // force-unwrapped, so a success without data or items throws here. The cast
                    // also throws unless items is an actual ArrayList.
                    val data = response!!.data!!
                    // Receives both the item list and the whole data object together with the view
                    // model, so the mapping can report back through the view model.
                    BackgroundMappingCalculator.launchErrorValidation(data.items!! as ArrayList<ItemsItem>, questionnaireViewModel, data)
                }
                // Fills the area under the top bar; the content column is tied to its top edge and
                // the bottom bar slot to its bottom edge.
                ConstraintLayout(
                    modifier = Modifier.fillMaxHeight().fillMaxWidth()
                ) {
                    val (contentRef, bottomBarRef) = createRefs()

                    Column(
                        modifier = Modifier.constrainAs(contentRef) {
                            top.linkTo(parent.top)
                        }
                    ) {
                        // The shape used to clip the banner card below.
                        var roundedCornerShape = RoundedCornerShape(5.dp)

                        // banner that opens the additional information screen
                        AnimatedVisibility(
                            visible = isRefreshing.value == true,
                            modifier = Modifier.semantics {
                                contentDescription = "Questionnaire_OverviewScreen_AnimatedVisibity3"
                            }
                        ) {
                            // Modifier order matters here: the gray4 background is drawn before
                            // the padding, so it fills a strip 20dp wider on each side and 5dp
                            // above / 7dp below. Shadow and clip apply only to the inset area, so
                            // the orange row appears as a rounded card inside that strip.
                            Column(
                                modifier = Modifier
                                    .background(colorResource(id = R.color.gray4))
                                    .padding(
                                        start = dimensionResource(id = R.dimen.dp_20),
                                        top = dimensionResource(id = R.dimen.dp_5),
                                        end = dimensionResource(id = R.dimen.dp_20),
                                        bottom = dimensionResource(id = R.dimen.dp_7)
                                    )
                                    .fillMaxWidth()
                                    .shadow(4.dp)
                                    .align(Alignment.CenterHorizontally)
                                    .clip(roundedCornerShape)
                            ) {
                                // The whole orange row is the click target, not only the arrow.
                                // SpaceBetween puts the text at the left edge and the arrow at the
                                // right edge.
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .wrapContentHeight()
                                        .background(colorResource(id = R.color.orange1))
                                        .clickable {
                                            // Pushes the additional-information destination onto
                                            // this screen's back stack.
                                            navHostController.navigate(ScreenRoute.AdditionalInfoRoute.route)
                                        },
                                    horizontalArrangement = Arrangement.SpaceBetween
                                ) {
                                    // The string is read through ApplicationState's instance
                                    // rather than the composition's context. The !! throws if that
                                    // instance is null when the banner is shown.
                                    val context = ApplicationState.instance!!
                                    Text(
                                        text = context.getString(R.string.ADDITIONAL_INFORMATION_REQUESTED),
                                        modifier = Modifier.padding(
                                            start = dimensionResource(id = R.dimen.dp_16),
                                            top = dimensionResource(id = R.dimen.dp_12),
                                            end = dimensionResource(id = R.dimen.dp_16),
                                            bottom = dimensionResource(id = R.dimen.dp_12)
                                        ).semantics {
                                            contentDescription = "Questionnaire_OverviewScreen_Text2"
                                        },
                                        color = colorResource(id = R.color.white),
                                        fontSize = 14.sp,
                                        fontFamily = FontFamily(Font(R.font.roboto_regular)),
                                        letterSpacing = 0.sp,
                                        lineHeight = 14.sp
                                    )
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_sap_icon_slim_arrow_right),
                                        contentDescription = "Questionnaire_OverviewScreen_Icon1",
                                        modifier = Modifier.padding(
                                            top = dimensionResource(id = R.dimen.dp_15),
                                            end = dimensionResource(id = R.dimen.dp_12),
                                            bottom = dimensionResource(id = R.dimen.dp_5)
                                        ).size(12.dp),
                                        tint = colorResource(id = R.color.white)
                                    )
                                }
                            }
                        }

                        // Sits under the banner in the same column, so when the banner animates
                        // in, the overview list is pushed down by the banner's height.
                        generateOverviewUI(
                            questionnaireViewModel = questionnaireViewModel,
                            questionnaireFragment = questionnaireFragment,
                            navController = navHostController
                        )
                    }

                    AnimatedVisibility(
                        visible = false,
                        modifier = Modifier.constrainAs(bottomBarRef) {
                            // Anchors this slot to the bottom of the ConstraintLayout, independent
                            // of how tall the content column grows.
                            bottom.linkTo(parent.bottom)
                        }.semantics {
                            contentDescription = "Questionnaire_OverviewScreen_AnimatedVisibity2"
                        }
                    ) {
                        Column {
                            QuestionnaireOverviewBottomBar(
                                questionnaireViewModel,
                                Modifier.semantics {
                                    contentDescription =
                                        "Questionnaire_OverviewScreen_QuestionnaireOverviewBottomBar1"
                                }
                            )
                        }
                    }
                }

                // Drawn outside the ConstraintLayout and shows no UI; its content runs only while
                // the answer-loading flow is true.
                AnimatedVisibility(
                    visible = isLoadingAnswers.value,
                    modifier = Modifier.semantics {
                        contentDescription = "Questionnaire_OverviewScreen_AnimatedVisibity1"
                    }
                ) {
                    // Reads the data-loaded flow's value directly instead of collecting it, so a
                    // change to that flow alone does not recompose this block. hideDetails runs
                    // only when both flags are true and this content composes.
                    if (questionnaireViewModel.getDataLoadedFlow().value) {
                        questionnaireViewModel.hideDetails()
                    }
                }
            }

            is Resource.Loading -> {
                // Replaces the whole body while the response is loading, drawn in the same gray4
                // used for the header and banner strip.
                ProgressBar(
                    color = colorResource(id = R.color.gray4),
                    modifier = Modifier.semantics {
                        contentDescription =
                            "Questionnaire_OverviewScreen_ProgressBar1"
                    }
                )
            }

            else -> {}
        }

    }
}

/**
 * Header row with the back arrow, a title taking the remaining width, and the pin toggle. It
 * observes the favourite and visibility state of the same view model the screen uses.
 */
@Composable
private fun QuestionnaireOverviewTopBar(questionnaireViewModel: QuestionnaireViewModel) {

    // used to toggle the pin
    val scope = rememberCoroutineScope()

    // Defaults to false, so the pin shows the empty icon until the favourite LiveData delivers a
    // value.
    val isBusy = questionnaireViewModel.getFavouriteLiveData().observeAsState(false)
    // When this flow is true the pin button is left out entirely, leaving only the back arrow and
    // the title.
    val isVisible = questionnaireViewModel.isVisibleFlow.collectAsState()
    Column(
        modifier = Modifier.fillMaxWidth().background(colorResource(id = R.color.gray4))
    ) {
        // Row weights split the leftover width: the title gets 7f, compared with 1f on each icon,
        // so it takes most of the space.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // back arrow on the left
            IconButton(
                onClick = {
                    EventBus.getDefault().post(NavigateBackEvent())
                },
                modifier = Modifier.semantics{
                    // The back button does not use the navigation controller. It posts a
                    // NavigateBackEvent and leaves the handling to whatever is subscribed on the
                    // default EventBus.
                    contentDescription = "Questionnaire_OverviewScreen_IconButton2"
                }
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ico_arrow_back),
                    contentDescription = "Questionnaire_OverviewScreen_Icon2",
                    modifier = Modifier.padding(start = 20.dp, bottom = 5.dp).weight(1f)
                )
            }

            // this is the title
            TopAppBarTitle(
                modifier = Modifier.fillMaxWidth().weight(7f),
                text = questionnaireViewModel.getTitle()
            )

            // this is icon on the right
            if (!isVisible.value) {

                // The new value is the negation of the current one, and a null favourite counts as
                // not pinned. For example, null or false sends true, and true sends false.
                IconButton(

                    onClick = {

                        scope.launch {
                            // Reads the favourite at click time rather than the collected
                            // state, so the toggle uses the latest value.
                            questionnaireViewModel.setFavourite(questionnaireViewModel.getFavouriteLiveData().value != true)
                        }

                    },
                    modifier = Modifier.semantics{
                        contentDescription = "Questionnaire_OverviewScreen_IconButton1"
                    }

                )
                {
                    // The icon follows the observed favourite state: the filled blue pin for true
                    // and the empty pin for false, including the initial false.
                    Image(
                        painter = painterResource(id = if (isBusy.value) R.drawable.ico_pin_blue_filled else R.drawable.ico_pin_empty),
                        contentDescription = "Questionnaire_OverviewScreen_Image1",
                        modifier = Modifier.padding(end = 16.dp).weight(1f)
                    )

                }
            }
        }
    }
}

/**
 * Single-line title that is cut with an ellipsis when too long for the 7f share of the top-bar
 * row. It is inset 20dp from the start and 11dp from the top.
 */
@Composable
private fun TopAppBarTitle(
    modifier: Modifier = Modifier,
    text: String,
) {
    Text(
        text = text,
        modifier = modifier.padding(
            start = 20.dp,
            top = 11.dp
        ).semantics{
            contentDescription = "Questionnaire_OverviewScreen_Text1"
        },

        color = colorResource(id = R.color.gray8),
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1

    )
}

/**
 * Public bar in gray9 that applies the caller's modifier. Its Row has no children, so only the
 * bar's background and height are drawn.
 */
@Composable
fun QuestionnaireOverviewBottomBar(questionnaireViewModel: QuestionnaireViewModel, modifier: Modifier = Modifier) {
    BottomAppBar(

        backgroundColor = colorResource(id = R.color.gray9), modifier = modifier
    ) {

        Row {

        }

    }
}
