/*
 * Builds the Compose UI for a questionnaire around a QuestionnaireViewModel. A bottom sheet lists
 * the visible questions, a top bar offers back, overview and expand/collapse-all actions, and the
 * body shows the response or a spinner. Each part reads view model LiveData and flows as Compose
 * state, so any change recomposes it. User actions go back through view model calls or by setting
 * flow values directly. Tapping a sheet row selects that question and collapses the sheet, and the
 * top bar's list button opens it. A separate bottom bar starts a response-status poller and hosts
 * ChildrenContent, while ProgressBar and OpenDialog are shared helpers.
 */
package app.questionnaire2

import android.text.Html
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomAppBar
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.BottomSheetState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ProgressIndicatorDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavHostController
import app.questionnaire4.CustomIndication
import app.common.ColorResolver
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponseWrapper.Resource
import app.questionnaire5.QuestionnaireViewModel
import questionnaire2.QuestionnaireFragment
import com.sap.ariba.mint.R
import kotlinx.coroutines.launch
import java.time.LocalDateTime

internal val screenName = "QuestionnaireScreen"

@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
@Composable
fun QuestionnaireScreen(
    questionnaireViewModel: QuestionnaireViewModel,
    navHostController: NavHostController,
    questionnaireFragment: QuestionnaireFragment
) {
    val currentAnswerLiveData = questionnaireViewModel.getQuestionnaireResponse().observeAsState()
    // Holds the Resource that wraps the Int-keyed item map. The sheet lists that map, and the top
    // bar opens the sheet only once this Resource is Success.
    val isLoadingLiveData = questionnaireViewModel.getBottomSheetLiveData().observeAsState()
    // The sheet starts collapsed, and with a peek height of 0 it is fully hidden until expanded.
    val bottomSheetState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberBottomSheetState(BottomSheetValue.Collapsed)
    )
    // This scope is tied to the composition and is needed because expand() and collapse() are
    // suspend functions. Jobs it launches are cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // When both value and data are present, data is the Int that isSelectedQuestion compares
    // against each row's key.
    val searchResultLiveData = questionnaireViewModel.getSelectedQuestionLiveData().observeAsState()
    // This Boolean drives whether QuestionDetails is animated in over the body.
    val attachmentLiveData = questionnaireViewModel.getDetailsShownFlow().collectAsState()
    // Holds the Float from getFontScaleFlow, which this screen applies as the alpha of both the
    // body and the top bar.
    val showDialog = questionnaireViewModel.getFontScaleFlow().collectAsState()

    // Because the peek height is 0, the overview list is reachable only after the top bar's list
    // button expands the sheet.
    BottomSheetScaffold(
        scaffoldState = bottomSheetState,
        /* Bottom Sheet Content */
        sheetContent = {
            Box(Modifier.fillMaxWidth()) {
                Column {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(horizontal = 0.dp, vertical = 0.dp)
                            .padding(15.dp, 10.dp, 15.dp, 10.dp)
                    ) {
                        Text(
                            text = stringResource(R.string.QUESTION_OVERVIEW),
                            modifier = Modifier
                                .fillMaxWidth()
                                .semantics { testTagsAsResourceId = true },
                            textAlign = TextAlign.Center
                        )
                    }
                    Divider(
                        color = colorResource(R.color.gray9),
                        thickness = dimensionResource(R.dimen.dp_1)
                    )
                    // A single interaction source is remembered once and shared by the clickable
                    // text of every row.
                    val interactionSource = remember { MutableInteractionSource() }
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 15.dp, end = 15.dp, bottom = 13.dp)
                    ) {
                        // Rows are built only for Success. While loading, failed or absent, the
                        // sheet keeps just its title and divider.
                        when (unwrapItems(isLoadingLiveData)) {
                            is Resource.Success -> {
                                // The keys come from a LinkedHashMap, so rows follow its insertion
                                // order. A Success with null data throws here at keys!!.
                                val keys = (unwrapItems(isLoadingLiveData) as Resource.Success<LinkedHashMap<Int, ItemsItem>>).data?.keys
                                for (i in keys!!) {
                                    // Each key is looked up again in the same map, so every stored
                                    // value must be non-null or the !! throws.
                                    val data = unwrapItems(isLoadingLiveData)!!.data!![i]!!
                                    // Only questions visible to the participant are listed
                                    if (data.visibleToParticipant) {
                                        Column(
                                            modifier = Modifier.padding(start = 15.dp, end = 15.dp)
                                        ) {
                                            Row(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .height(40.dp),
                                                horizontalArrangement = Arrangement.SpaceBetween,
                                                verticalAlignment = Alignment.CenterVertically
                                            ) {
                                                // Joining the Spanned from Html.fromHtml into a
                                                // String keeps only its plain text, so tags are
                                                // converted but styling is dropped. For example,
                                                // number "1.2" with label "<b>Tax</b>" shows as "1.2
                                                // Tax" on one ellipsized line.
                                                @Suppress("DEPRECATION")
                                                Text(
                                                    text = data.qualifiedNumber + "  " + Html.fromHtml(data.label),
                                                    modifier = Modifier
                                                        .weight(9f)
                                                        .clickable(
                                                            interactionSource = interactionSource,
                                                            indication = CustomIndication,
                                                            onClick = {
                                                                coroutineScope.launch {
                                                                    // The question is selected before the suspend
                                                                    // collapse runs, so the selection stands even if the
                                                                    // collapse is cancelled.
                                                                    questionnaireViewModel.selectQuestion(i)
                                                                    bottomSheetState.bottomSheetState.collapse()
                                                                }
                                                            }
                                                        )
                                                        .semantics { testTagsAsResourceId = true },
                                                    color = colorResource(R.color.gray8),
                                                    fontSize = 14.sp,
                                                    overflow = TextOverflow.Ellipsis,
                                                    maxLines = 1
                                                )
                                                // With no value or no data yet, 0 is passed to
                                                // isSelectedQuestion for every row.
                                                val searchResult = if (searchResultLiveData.value != null && searchResultLiveData.value!!.data != null) {
                                                    searchResultLiveData.value!!.data!!
                                                } else {
                                                    0
                                                }
                                                // The selected row's icon gets dp_1 of top padding
                                                // and every other row gets dp_13, so the padding
                                                // alone marks the current question.
                                                val topPadding = if (questionnaireViewModel.isSelectedQuestion(i, searchResult)) {
                                                    dimensionResource(R.dimen.dp_1)
                                                } else {
                                                    dimensionResource(R.dimen.dp_13)
                                                }
                                                // Does the same as tapping the row's text: select,
                                                // then collapse the sheet.
                                                IconButton(
                                                    onClick = {
                                                        coroutineScope.launch {
                                                            questionnaireViewModel.selectQuestion(i)
                                                            bottomSheetState.bottomSheetState.collapse()
                                                        }
                                                    },
                                                    modifier = Modifier
                                                        .padding(top = topPadding, end = 2.dp)
                                                        .weight(1f)
                                                        .semantics { testTagsAsResourceId = true }
                                                ) {
                                                    Icon(
                                                        painter = painterResource(R.drawable.ic_list),
                                                        contentDescription = null
                                                    )
                                                }
                                            }
                                            Divider(
                                                color = colorResource(R.color.gray9),
                                                thickness = dimensionResource(R.dimen.dp_1)
                                            )
                                        }
                                    }
                                }
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        },
        /* Topbar App Title and Menu Icons */
        topBar = {
            QuestionnaireTopBar(
                bottomSheetState,
                questionnaireViewModel,
                questionnaireFragment,
                navHostController,
                showDialog.value
            )
        },
        sheetPeekHeight = 0.dp
    ) {
        // Loading shows the full-screen spinner. An error or a missing value leaves the body
        // empty.
        when (unwrapResponse(currentAnswerLiveData)) {
            is Resource.Success -> {
                // If a Success carries null data, no content is drawn, but the details overlay
                // below can still appear.
                val data = (unwrapResponse(currentAnswerLiveData) as Resource.Success<Response>).data
                data?.let { response ->
                    ConstraintLayout(
                        modifier = Modifier
                            .fillMaxHeight()
                            .fillMaxWidth()
                            .background(colorResource(R.color.black))
                            .alpha(showDialog.value)
                    ) {
                        // Content is drawn inside the black, alpha-faded layout, so the faded
                        // alpha also applies to it.
                        QuestionnaireContent(questionnaireViewModel, response, navHostController)
                    }
                }
                // The transition state is remembered only while the Success branch stays composed.
                // If the state leaves Success and returns, it is recreated at false and the
                // details animate in again.
                val detailsVisibleState = remember { MutableTransitionState(false) }
                // The target is reassigned on every recomposition, so AnimatedVisibility follows
                // the flow's latest Boolean.
                detailsVisibleState.targetState = attachmentLiveData.value
                AnimatedVisibility(visibleState = detailsVisibleState) {
                    QuestionDetails(questionnaireViewModel)
                }
            }
            is Resource.Loading -> {
                ProgressBar()
            }
            else -> {
            }
        }
    }
}

/* Current value of the questionnaire response state */
private fun unwrapResponse(
    currentAnswerLiveData: State<Resource<Response>?>
): Resource<Response>? {
    // Reading State.value during composition subscribes the caller, so the screen recomposes when
    // the LiveData emits. Inside a click lambda it reads the value current at click time.
    return currentAnswerLiveData.value
}

/* Current value of the questionnaire items state */
private fun unwrapItems(
    attachmentLiveData: State<Resource<LinkedHashMap<Int, ItemsItem>>?>
): Resource<LinkedHashMap<Int, ItemsItem>>? {
    // Like unwrapResponse, this value is read either during composition, where it drives
    // recomposition, or at click time inside lambdas.
    return attachmentLiveData.value
}

/* Text to Show for Top App Bar Title */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun TopAppBarTitle(
    modifier: Modifier = Modifier,
    title: String
) {
    // The caller's modifier comes first, so its width and weight apply before the fixed start and
    // top padding.
    Text(
        text = title,
        modifier = modifier
            .padding(start = 20.dp, top = 11.dp)
            .semantics { testTagsAsResourceId = true },
        color = colorResource(R.color.black),
        fontSize = 16.sp,
        fontStyle = FontStyle.Normal,
        fontFamily = FontFamily(Font(R.font.roboto)),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/* Top bar with back, overview and expand/collapse buttons */
@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
@Composable
private fun QuestionnaireTopBar(
    bottomSheetState: BottomSheetScaffoldState,
    questionnaireViewModel: QuestionnaireViewModel,
    questionnaireFragment: QuestionnaireFragment,
    navHostController: NavHostController,
    alpha: Float
) {
    val coroutineScope = rememberCoroutineScope()
    // The current expanded flag picks both the action of the expand/collapse button and its icon.
    val isAllExpanded = questionnaireViewModel.getIsListExpanded().collectAsState()
    // Read only at click time, so the list button does nothing until the items are Success.
    val isLoadingLiveData = questionnaireViewModel.getBottomSheetLiveData().observeAsState()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.black))
            .alpha(alpha)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Row(
                modifier = Modifier
                    .background(colorResource(R.color.gray4))
                    .padding(
                        top = dimensionResource(R.dimen.dp_5),
                        bottom = dimensionResource(R.dimen.dp_5)
                    )
            ) {
                // Before the back stack is popped, details-shown is reset to false and the font
                // scale to 1.0 in the view model.
                IconButton(
                    onClick = {
                        questionnaireViewModel.getDetailsShownFlow().value = false
                        questionnaireViewModel.setFontScale(1.0f)
                        navHostController.popBackStack()
                    },
                    modifier = Modifier.semantics { testTagsAsResourceId = true }
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ico_arrow_back),
                        contentDescription = "list",
                        modifier = Modifier
                            .padding(start = 20.dp, bottom = 5.dp)
                            .weight(1f)
                    )
                }
                TopAppBarTitle(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(7f),
                    title = questionnaireFragment.getQuestionnaireTitle()
                )
                IconButton(
                    onClick = {
                        coroutineScope.launch {
                            // Guarding on Success keeps the sheet from opening while it would show
                            // no rows.
                            if (unwrapItems(isLoadingLiveData) is Resource.Success) {
                                // Toggles the sheet: collapsed expands and anything else
                                // collapses. Both calls suspend until the animation finishes.
                                if (bottomSheetState.bottomSheetState.isCollapsed) {
                                    bottomSheetState.bottomSheetState.expand()
                                } else {
                                    bottomSheetState.bottomSheetState.collapse()
                                }
                            }
                        }
                    },
                    modifier = Modifier.semantics { testTagsAsResourceId = true }
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_list),
                        contentDescription = "list",
                        modifier = Modifier
                            .padding(bottom = 5.dp)
                            .weight(1f)
                    )
                }
                IconButton(
                    onClick = {
                        // Collapse all cards when expanded, otherwise expand every item
                        if (isAllExpanded.value) {
                            // In the collapse branch, collapseList runs first and the
                            // selected-card set is cleared afterwards.
                            questionnaireViewModel.collapseList()
                            questionnaireViewModel.getSelectedCardsMutableFlow().value.clear()
                        } else {
                            // The selected set is cleared before toggling, so toggles start from
                            // an empty selection.
                            questionnaireViewModel.getSelectedCardsMutableFlow().value.clear()
                            // A missing answer, data or item list leaves nothing to toggle. Every
                            // listed item must have an itemId.
                            val attachmentIdList = questionnaireViewModel.getQuestionnaireResponse().value?.data?.items
                            for (attachment in attachmentIdList.orEmpty()) {
                                // A null entry in the list also throws here, not only a null
                                // itemId.
                                val attachmentId = attachment!!.itemId!!
                                questionnaireViewModel.toggleSelectedCard(attachmentId)
                            }
                            // Each id currently in getSelectedCardIdsFlow is then passed to
                            // toggleSelectedCard once more.
                            for (item in questionnaireViewModel.getSelectedCardIdsFlow().value) {
                                questionnaireViewModel.toggleSelectedCard(item)
                            }
                            // Only the expand branch sets the data-loaded flag to true, and only
                            // after all toggles. The collapse branch leaves it unchanged.
                            questionnaireViewModel.getDataLoadedFlow().value = true
                        }
                    },
                    modifier = Modifier.semantics { testTagsAsResourceId = true }
                ) {
                    Icon(
                        painter = painterResource(id = if (isAllExpanded.value) R.drawable.ico_collapse else R.drawable.ico_expand),
                        contentDescription = "Questionnaire_Screen_Icon3",
                        modifier = Modifier
                            .padding(end = 16.dp)
                            .weight(1f)
                    )
                }
            }
        }
    }
}

/**
 * Bottom bar on a white background that starts the view model's response-status poller and lays
 * out ChildrenContent inside a padded ConstraintLayout.
 */
@Composable
fun QuestionnaireBottomBar(questionnaireViewModel: QuestionnaireViewModel, navHostController: NavHostController) {
    BottomAppBar(
        backgroundColor = colorResource(R.color.white)
    ) {
        val isAnswerChanged = questionnaireViewModel.getAnswerChangedFlow().collectAsState()
        val isAnswerSaved = questionnaireViewModel.getAnswerSavedFlow().collectAsState()
        var lastClickTime = LocalDateTime.now()
        val isLoadingDetails = questionnaireViewModel.getShowProgress().observeAsState()
        val isAttachmentPresent = questionnaireViewModel.getIsAttachmentPresentLiveData().observeAsState()
        // Keyed on the view model, the poller starts once per view model instance. Its coroutine
        // is cancelled when the bar leaves composition and restarted if a different view model is
        // passed.
        LaunchedEffect(key1 = questionnaireViewModel) {
            ResponseStatusPoller(viewModel = questionnaireViewModel).poll()
        }
        ConstraintLayout(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp)
        ) {
            ChildrenContent(questionnaireViewModel, navHostController)
        }
    }
}

/**
 * Full-screen loading indicator. The color parameter is the background, white by default.
 */
@Composable
fun ProgressBar(
    color: Color = colorResource(R.color.white),
    modifier: Modifier = Modifier
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(color),
        verticalArrangement = Arrangement.Center
    ) {
        // The modifier parameter applies to the indicator only. The column always fills the space,
        // centers it vertically, and takes its color from the ColorResolver singleton.
        CircularProgressIndicator(
            modifier = modifier.align(Alignment.CenterHorizontally),
            color = Color(ColorResolver.getInstance().getColor(R.color.blue1)),
            strokeWidth = ProgressIndicatorDefaults.StrokeWidth
        )
    }
}

@Composable
fun OpenDialog(onSubmitButtonClick: () -> Unit, onDismissRequest: () -> Unit) {
    // Neither button closes the dialog by itself: it stays on screen while OpenDialog is composed,
    // so callers must stop composing it in their callbacks. Back press does not dismiss it, but a
    // tap outside still calls onDismissRequest.
    Dialog(
        onDismissRequest = { onDismissRequest() },
        properties = DialogProperties(dismissOnBackPress = false)
    ) {
        Surface(
            modifier = Modifier.wrapContentSize(),
            shape = RoundedCornerShape(dimensionResource(R.dimen.dp_5))
        ) {
            Row {
                // Cancel calls the same dismiss callback as an outside tap. OK calls
                // onSubmitButtonClick.
                TextButton(onClick = onDismissRequest) {
                    Text(text = stringResource(android.R.string.cancel))
                }
                TextButton(onClick = onSubmitButtonClick) {
                    Text(text = stringResource(android.R.string.ok))
                }
            }
        }
    }
}
