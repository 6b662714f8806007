/*
 * Renders the questionnaire overview's timeline tab from the shared view model that
 * QuestionnaireHolder returns. timelineDetails observes two LiveData streams: a loading flag and
 * the template response. Only when the flag reads false does it branch on the response. A Success
 * JSON becomes a lazy list of dated cards built from its "results" array, and an empty array
 * becomes a placeholder; Loading shows a progress bar, and Error is only logged. Any other flag
 * value hands off to ErrorRefreshForTimeline, which does not call the view model to reload; a
 * refresh only goes out as a RefreshTimelineEvent on the default EventBus.
 */
package app.questionnaire.overview

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.common.CommonUtils
import app.common.DateFormatter
import app.logging.Logger
import app.questionnaire2.ProgressBar
import app.questionnaire4.NoIndication
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire4.TextUtil
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponseWrapper.Resource
import events.RefreshTimelineEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Passed to Logger so the debug lines below can be filtered by this screen's name.
 */
private const val TAG = "OverviewTimelineTab"

/**
 * Takes no parameters: the view model comes from QuestionnaireHolder on each composition, and the
 * two observeAsState calls recompose the tab whenever the loading flag or the template response
 * changes.
 */
@Composable
fun timelineDetails() {
    val questionnaireViewModel = QuestionnaireHolder.getViewModel()

    // observeAsState yields null until the LiveData first emits, and a null response falls into
    // the empty else branch of the when below.
    val timeLineData by questionnaireViewModel.getTemplateResponse().observeAsState()
    val scope = rememberCoroutineScope()
    val interactionSource = remember { MutableInteractionSource() }

    // The comparison with == false matters because the observed value is a nullable Boolean: true
    // and the initial null both go to the refresh prompt, and only an explicit false lets the
    // response be rendered.
    if (questionnaireViewModel.isLoadingLiveData.observeAsState().value == false) {

        // Kotlin cannot smart cast a delegated property, hence the explicit cast to
        // Resource.Success<JSONObject> inside the branch; a null data field skips the whole branch
        // through let.
        when (timeLineData) {
            is Resource.Success -> {
                (timeLineData as Resource.Success<JSONObject>).data?.let { json ->

                    val data = CommonUtils.toJsonObjectList(json.optJSONArray("results"))

                    // Stacks the list, or the empty placeholder, above the continuation line drawn
                    // for short timelines.
                    Column {
                        // One or more entries give the scrolling list; zero entries give the
                        // centered "no data" placeholder instead.
                        if (data.size > 0) {
                            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                                // The leading and trailing 10 dp spacers are list items of their
                                // own, so they scroll with the entries.
                                item {
                                    Spacer(modifier = Modifier.height(10.dp))
                                }
                                // Each element is one JSONObject from "results", read through
                                // org.json opt getters, so a missing key gives 0 or an empty
                                // string instead of throwing.
                                items(data) {
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .wrapContentHeight()
                                            .padding(start = dimensionResource(id = R.dimen.dp_15))
                                    ) {
                                        // The dotted line graphic sits left of every card, so
                                        // consecutive rows join into one continuous timeline.
                                        Image(
                                            painter = painterResource(id = R.drawable.ic_timeline_line_with_dots),
                                            contentDescription = "Questionnaire_OverviewTimeLineTab_image1",
                                            modifier = Modifier.padding(start = dimensionResource(id = R.dimen.dp_5))
                                        )
                                        // Card outline image with the entry's text laid over it
                                        Box(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(
                                                    top = dimensionResource(id = R.dimen.dp_4),
                                                    start = dimensionResource(id = R.dimen.dp_3)
                                                )
                                        ) {
                                            // Box draws later children on top, so the outline
                                            // image is painted first and the text Column over it;
                                            // the Column's start and top padding place the text
                                            // inside the outline.
                                            Image(
                                                painter = painterResource(id = R.drawable.ic_timeline_card_outline_wide),
                                                contentDescription = "Questionnaire_OverviewTimeLineTab_image2"
                                            )
                                            Column(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .padding(
                                                        start = dimensionResource(id = R.dimen.dp_35),
                                                        end = dimensionResource(id = R.dimen.dp_15),
                                                        top = dimensionResource(id = R.dimen.dp_12)
                                                    )
                                            ) {
                                                // Both formats are applied to the same "timestamp"
                                                // milliseconds and joined with " @", giving a date
                                                // part, then " @", then a time part; a missing
                                                // timestamp reads as 0, so the epoch start is shown.
                                                Text(
                                                    text = DateFormatter.getInstance().monthDateFormat!!.format(
                                                        it.optLong("timestamp")
                                                    ) + " @" + DateFormatter.getInstance().shortTimeFormat.format(
                                                        it.optLong("timestamp")
                                                    ),
                                                    modifier = Modifier
                                                        .padding(bottom = dimensionResource(id = R.dimen.dp_5))
                                                        .semantics { testTag = "OverviewTimeLineTabText1" },
                                                    color = colorResource(id = R.color.gray8),
                                                    fontSize = 12.sp,
                                                    fontFamily = FontFamily(Font(R.font.roboto_medium)),
                                                    textAlign = TextAlign.Center,
                                                    maxLines = 1
                                                )
                                                // Trimmed so leading or trailing whitespace from the
                                                // payload doesn't shift the centered single-line
                                                // title.
                                                Text(
                                                    text = it.optString("title").trim(),
                                                    modifier = Modifier
                                                        .padding(bottom = dimensionResource(id = R.dimen.dp_5))
                                                        .semantics { testTag = "OverviewTimeLineTabText2" },
                                                    color = colorResource(id = R.color.gray8),
                                                    fontSize = 16.sp,
                                                    fontStyle = FontStyle.Normal,
                                                    fontWeight = FontWeight.SemiBold,
                                                    fontFamily = FontFamily(Font(R.font.roboto_medium)),
                                                    textAlign = TextAlign.Center,
                                                    maxLines = 1
                                                )
                                                // The organization name is shown untrimmed, in the
                                                // lighter gray6 rather than the gray8 used for the
                                                // date and title.
                                                Text(
                                                    text = it.optString("triggeredByOrgName"),
                                                    modifier = Modifier.semantics { testTag = "OverviewTimeLineTabText3" },
                                                    textAlign = TextAlign.Center,
                                                    color = colorResource(id = R.color.gray6),
                                                    fontSize = 16.sp,
                                                    fontFamily = FontFamily(Font(R.font.roboto_medium)),
                                                    maxLines = 1
                                                )
                                            }
                                        }
                                    }
                                }
                                item {
                                    Spacer(modifier = Modifier.height(10.dp))
                                }
                            }
                        } else {
                            // Placeholder for an empty "results" array, pushed 150 dp down and
                            // centered horizontally.
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 150.dp),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ico_doc_icon),
                                    contentDescription = "Questionnaire_OverviewTimeLineTab_icon1",
                                    modifier = Modifier
                                        .size(25.dp)
                                        .align(Alignment.CenterHorizontally),
                                    tint = colorResource(id = R.color.gray12)
                                )
                                // The message is read from the application-level instance rather
                                // than the composable's context, so ApplicationState.instance must
                                // be set before this composes or the !! throws.
                                Text(
                                    text = ApplicationState.instance!!.getString(R.string.TIMELINE_NO_DATA),
                                    textAlign = TextAlign.Center,
                                    color = colorResource(id = R.color.gray6),
                                    fontSize = 14.sp,
                                    modifier = Modifier
                                        .align(Alignment.CenterHorizontally)
                                        .padding(top = dimensionResource(id = R.dimen.dp_10))
                                        .semantics { testTag = "OverviewTimeLineTabText6" },
                                    maxLines = 2
                                )
                            }
                        }

                        // With only a few entries the timeline line is continued below the list
                        if (data.size > 0 && data.size < 3) {
                            // Example: with 2 entries the list ends after two cards, and this row
                            // adds a full-height vertical line, offset by its start padding; with
                            // 0 or with 3 or more entries nothing is added.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .fillMaxHeight()
                                    .padding(start = dimensionResource(id = R.dimen.dp_26))
                            ) {
                                // A fixed width combined with fillMaxHeight turns the normally
                                // horizontal Divider into a vertical line.
                                Divider(
                                    color = colorResource(id = R.color.gray9),
                                    modifier = Modifier
                                        .fillMaxHeight()
                                        .width(dimensionResource(id = R.dimen.dp_1))
                                )
                            }
                        }
                    }
                }
            }
            is Resource.Loading -> {
                // Reached only when the loading flag is already false but the response itself is
                // still Loading.
                ProgressBar()
            }
            is Resource.Error -> {
                // An error response renders nothing: this log line is its only effect, so the tab
                // stays blank and no refresh prompt appears.
                Logger.getInstance().logDebug(TAG, "timeline() API error - Overview Tab Screen ")
            }
            else -> {}
        }

    } else {
        // Logged on every composition that reaches this branch, including while the flag is true.
        Logger.getInstance().logDebug(TAG, "timeline API error - Overview Tab Screen - Event ********************* ")

        // Replaces the whole tab content with the refresh prompt.
        ErrorRefreshForTimeline(questionnaireViewModel)
    }
}

// Shown when the timeline is unavailable; both the icon and the text post a refresh event.
@Composable
fun ErrorRefreshForTimeline(questionnaireViewModel: QuestionnaireViewModel) {
    // The scope is tied to this composable, so a launched post is cancelled if the prompt leaves
    // composition before the coroutine runs.
    val scope = rememberCoroutineScope()
    // Remembered so the clickable text reuses the same interaction source across recompositions.
    val interactionSource = remember { MutableInteractionSource() }

    // The outer column sets the horizontal margins and fills the available space; the inner one
    // adds the 140 dp top offset that places the icon and text.
    Column(
        modifier = Modifier
            .padding(
                start = dimensionResource(id = R.dimen.dp_20),
                end = dimensionResource(id = R.dimen.dp_20)
            )
            .fillMaxWidth()
            .fillMaxHeight()
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .align(Alignment.CenterHorizontally)
                .padding(top = 140.dp)
        ) {
            IconButton(
                onClick = {
                    scope.launch {
                        // A new event object is posted per tap; repeated taps post repeated
                        // events, since nothing here disables the button while a refresh is
                        // pending.
                        EventBus.getDefault().post(RefreshTimelineEvent())
                    }
                },
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .semantics { testTag = "OverviewTimeLineTabIconButton2" }
            ) {
                // With a null contentDescription the icon carries no accessibility label of its
                // own; the refresh text below supplies the wording.
                Icon(imageVector = Icons.Filled.Refresh, contentDescription = null)
            }
            // The clickable modifier comes before the semantics test tag, so tests can find and
            // tap the text by that tag to post the same event as the button.
            Text(
                text = TextUtil.refreshText(),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(top = dimensionResource(id = R.dimen.dp_10))
                    .align(Alignment.CenterHorizontally)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = NoIndication,
                        onClick = {
                            scope.launch {
                                // Same post as the icon button, so tapping the wording alone is
                                // enough to request a refresh.
                                EventBus.getDefault().post(RefreshTimelineEvent())
                            }
                        }
                    )
                    .semantics { testTag = "OverviewTimeLineTabText8" },
                maxLines = 3
            )
        }
    }
}
