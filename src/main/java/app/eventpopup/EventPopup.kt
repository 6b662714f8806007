/*
 * Shows a modal dialog for one event popup, built from the first popup stored under eventId in the
 * view model's UI state. The composable collects that state, converts the screen height to dp to
 * cap the dialog height, and then lays out an optional image, a title, description lines, action
 * rows and buttons. Action rows and url buttons go through handleUrlClick, which either opens the
 * path in a custom tab or posts it on the default EventBus. Close buttons and dialog dismiss
 * requests call the fragment's dismissEventPopup with the same eventId. Nothing is drawn while the
 * state is loading, and the fragment is asked to dismiss once loading has finished with an empty
 * result map.
 */
package app.eventpopup

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.MutableLiveData
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardFragment
import com.sap.ariba.mint.aribasupplier.EventPopup.Model.Url
import app.network.model.EventUrl
import app.questionnaire4.CustomTabLauncher
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import kotlin.math.roundToInt
import ui.eventpopup.EventPopupViewModel
import org.greenrobot.eventbus.EventBus

/**
 * Renders nothing unless the state has finished loading, holds a non-empty popup list for eventId,
 * and showDialog is true. Only element 0 of that popup list is ever shown. Every value is read
 * from the current state snapshot on each recomposition, so a new state from the view model
 * redraws the dialog.
 */
@Composable
fun EventNotification(cFragment: DashboardFragment, showDialog: Boolean,
                      eModel: EventPopupViewModel, eventId: Int
) {

    // collectAsState subscribes to the view model's state flow and triggers recomposition on each
    // emission, so the loading and result checks below always see the latest value.
    val state by eModel.uiState.collectAsState()
    val screenContext = LocalContext.current

    // The display metrics are read directly from the window manager so the maximum dialog height
    // can be derived from the physical screen size rather than from the layout constraints.
    val mWindowManager = screenContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = mWindowManager.defaultDisplay
    val mDm = DisplayMetrics()
    display.getMetrics(mDm)
    val density = mDm.densityDpi.toDouble()
    val heightPixels = mDm.heightPixels.toDouble()
    // Converts pixels to dp using the Android baseline of 160 dpi. For example, 1920 px at 480 dpi
    // gives 1920 × 160 / 480 = 640 dp.
    val scaleHeight = heightPixels * (160.0 / density)

    // Starts as false and is set to true only by the image failure callback. Once it is true, the
    // image area is hidden and the text column loses its 32 dp top gap. The remember call keeps
    // the flag across recompositions of this dialog.
    val isLoaded = remember { MutableLiveData(false) }
    // observeAsState yields a nullable value seeded from the LiveData's current value (false).
    // That is why later reads use it with the not-null operator.
    val isLoadedFn by isLoaded.observeAsState()

    val cornerShape = RoundedCornerShape(5.dp)

    // While a load is in progress, neither the dialog nor the dismiss branch runs, so an earlier
    // result is not dismissed mid-refresh.
    if (!state.isLoading) {
        // Requires an entry for eventId whose popup list has at least one element. This is what
        // makes every later [0] lookup on popUps point at an existing item.
        if (state.eventPopupResults.containsKey(eventId) &&
            state.eventPopupResults[eventId]?.popUps!!.isNotEmpty() &&
            state.eventPopupResults.containsKey(eventId)
        ) {
            // When showDialog is false the data is kept but no dialog is composed, so the caller
            // decides visibility separately from the data checks.
            if (showDialog) {
                // Taps outside are ignored, so only a back press (which arrives through
                // onDismissRequest) or a close button ends the dialog, and both call
                // dismissEventPopup. Turning off the platform default width lets the 16 dp side
                // padding below decide the dialog width.
                Dialog(
                    onDismissRequest = {
                        cFragment.dismissEventPopup(eventId)
                    },
                    DialogProperties(
                        dismissOnClickOutside = false,
                        usePlatformDefaultWidth = false
                    ),

                    ) {
                    // Clipping happens after the outer padding, so the 5 dp rounded corners apply
                    // to the white content and not to the transparent margin.
                    Box(
                        modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp)
                            .clip(cornerShape)
                    )
                    {
                        // The height range runs from the dp_100 resource up to 80% of the screen
                        // height in dp. With the 640 dp screen above, the maximum is 512 dp.
                        Column(
                            modifier = Modifier
                                .background(Color.White)
                                .padding(start = 24.dp, top = 40.dp, end = 24.dp, bottom = 32.dp)
                                .heightIn(
                                    min = dimensionResource(id = R.dimen.dp_100),
                                    max = heightPercent(
                                        d = scaleHeight,
                                        i = 80
                                    ).dp
                                )
                        ) {
                            // The image stays visible until loading fails. While Glide is
                            // fetching, a progress spinner fills the 130 dp slot. The image source
                            // is read inside a lambda, so the current state is used whenever Glide
                            // requests it.
                            AnimatedVisibility(visible = !isLoadedFn!!) {
                                GlideImage(
                                    imageModel = { state.eventPopupResults[eventId]?.popUps!![0].popUpContent.image.src },
                                    modifier = Modifier
                                        .height(130.dp)
                                        .fillMaxWidth(),
                                    imageOptions = ImageOptions(contentScale = ContentScale.FillBounds),
                                    loading = {
                                        CircularProgressIndicator()
                                    },
                                    failure = {
                                        // Hide the image area once it could not be loaded
                                        isLoaded.value = true
                                    }
                                )
                            }

                            // A weight with fill set to false lets this column take only the
                            // height it needs, but because it is weighted it is measured after the
                            // unweighted button column. Long text therefore scrolls inside the
                            // remaining space instead of pushing the buttons past the height
                            // limit.
                            Column(
                                modifier = Modifier
                                    .background(Color.White)
                                    .padding(top = if (!isLoadedFn!!) 32.dp else 0.dp)
                                    .weight(3f, false)
                                    .verticalScroll(rememberScrollState())
                            ) {
                                // The popup title is shown in bold 18 sp. Its test tag lets UI
                                // tests find it.
                                Text(
                                    text = state.eventPopupResults[eventId]?.popUps!![0].popUpContent.title.localizedText,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(bottom = 16.dp)
                                        .semantics { testTag = "EventPopupText1" },
                                    color = colorResource(id = R.color.gray8),
                                    fontSize = 18.sp,
                                    fontStyle = FontStyle.Normal,
                                    fontWeight = FontWeight.Bold,
                                    letterSpacing = 0.sp,
                                    textAlign = TextAlign.Start
                                )
                                // Each description entry becomes its own row. The entries are
                                // drawn in list order, and each row ends with 16 dp of bottom
                                // padding.
                                state.eventPopupResults[eventId]?.popUps!![0].popUpContent.description.forEach { desc ->
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .background(colorResource(id = R.color.white)),
                                        horizontalArrangement = Arrangement.SpaceBetween
                                    ) {
                                        // The type check is case-sensitive, so only the exact
                                        // value "bullet" adds the bullet character before the
                                        // text. Any other value, including a differently cased
                                        // one, shows the text alone.
                                        AnimatedVisibility(visible = desc.type.equals("bullet")) {
                                            Text(text = "\u2022")
                                        }
                                        Text(
                                            text = desc.localizedText,
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(bottom = 16.dp)
                                                .semantics { testTag = "EventPopupText2" },
                                            color = colorResource(id = R.color.gray8),
                                            fontSize = 14.sp,
                                            fontStyle = FontStyle.Normal,
                                            fontWeight = FontWeight.Normal,
                                            letterSpacing = 0.sp,
                                            textAlign = TextAlign.Start
                                        )
                                    }
                                }

                                // Separates the descriptions from the action items. A second
                                // divider closes the scrollable section after the last action.
                                Divider(
                                    modifier = Modifier.padding(top = 8.dp),
                                    color = colorResource(id = R.color.gray9),
                                    thickness = dimensionResource(id = R.dimen.dp_1)
                                )

                                // Every action item produces two rows, a title row and a
                                // description row with an arrow. Both rows are clickable and send
                                // the same action url to handleUrlClick, so a tap anywhere on the
                                // item behaves the same.
                                state.eventPopupResults[eventId]?.popUps!![0].popUpContent.actionItems.forEach { actions ->
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .wrapContentHeight()
                                            .padding(top = 8.dp)
                                            .background(colorResource(id = R.color.white))
                                            .clickable {
                                                handleUrlClick(
                                                    actions.url,
                                                    cFragment
                                                )
                                            },
                                        horizontalArrangement = Arrangement.SpaceBetween
                                    ) {
                                        Text(
                                            text = actions.title.localizedText,
                                            modifier = Modifier.semantics { testTag = "EventPopupText3" },
                                            color = colorResource(id = R.color.blue1),
                                            fontSize = 14.sp,
                                            fontStyle = FontStyle.Normal,
                                            fontWeight = FontWeight.Medium,
                                            letterSpacing = 0.sp,
                                            textAlign = TextAlign.Start
                                        )

                                    }

                                    // The description row is split 9.5 to 0.5 by weight, giving
                                    // the text about 95% of the width and the arrow icon the rest.
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .wrapContentHeight()
                                            .padding(top = 4.dp)
                                            .background(colorResource(id = R.color.white))
                                            .clickable {
                                                handleUrlClick(
                                                    actions.url,
                                                    cFragment
                                                )
                                            },
                                        horizontalArrangement = Arrangement.SpaceBetween
                                    ) {
                                        Text(
                                            text = actions.description.localizedText,
                                            modifier = Modifier
                                                .weight(9.5f)
                                                .semantics { testTag = "EventPopupText4" },
                                            color = colorResource(id = R.color.gray6),
                                            fontSize = 12.sp,
                                            fontStyle = FontStyle.Normal,
                                            fontWeight = FontWeight.Normal,
                                            letterSpacing = 0.sp,
                                            textAlign = TextAlign.Start
                                        )
                                        // The icon's accessibility description is read through the
                                        // ApplicationState singleton rather than the composition
                                        // context.
                                        Image(
                                            painter = painterResource(id = R.drawable.ic_sap_icon_slim_arrow_right),
                                            contentDescription = ApplicationState.instance!!.getString(R.string.CLEAR),
                                            modifier = Modifier
                                                .height(15.dp)
                                                .width(15.dp)
                                                .padding(top = 0.dp)
                                                .weight(0.5f),
                                            contentScale = ContentScale.Fit,
                                            colorFilter = ColorFilter.tint(colorResource(id = R.color.gray6))
                                        )
                                    }
                                }

                                // This divider ends the scrollable area. Everything after it
                                // belongs to the fixed button section.
                                Divider(
                                    modifier = Modifier.padding(top = 12.dp),
                                    color = colorResource(id = R.color.gray9),
                                    thickness = dimensionResource(id = R.dimen.dp_1)
                                )
                            }

                            // The button section sits outside the scrolling column, so the buttons
                            // stay visible however long the description and action lists are.
                            Column(
                                modifier = Modifier
                                    .background(Color.White)
                                    .padding(top = 32.dp, bottom = 0.dp)
                                    .wrapContentHeight()
                            ) {
                                Column(
                                    modifier = Modifier
                                        .background(colorResource(id = R.color.white)),
                                    verticalArrangement = Arrangement.SpaceEvenly
                                ) {
                                    // Buttons with a null or empty type are skipped. The type
                                    // comparisons ignore case: "close" yields a filled button that
                                    // dismisses the popup, "url" yields centered clickable text,
                                    // and any other type draws nothing. The index only adds a 10
                                    // dp start padding to buttons after the first.
                                    state.eventPopupResults[eventId]?.popUps!![0].popUpContent.buttons.forEachIndexed { index, btn ->
                                        if (!btn.type.isNullOrEmpty()) {
                                            if (btn.type.equals("close", true)) {
                                                // The elevation is set to zero both at rest and when
                                                // pressed, so the button looks flat and relies on
                                                // its blue background alone.
                                                TextButton(
                                                    onClick = {
                                                        cFragment.dismissEventPopup(eventId)
                                                    },
                                                    modifier = Modifier
                                                        .height(48.dp)
                                                        .fillMaxWidth()
                                                        .padding(start = if (index == 0) 0.dp else 10.dp)
                                                        .semantics { testTag = "EventPopupButton1" },
                                                    elevation = ButtonDefaults.elevation(
                                                        defaultElevation = 0.dp,
                                                        pressedElevation = 0.dp
                                                    ),
                                                    colors = ButtonDefaults.textButtonColors(
                                                        backgroundColor = colorResource(id = R.color.blue1)
                                                    )
                                                )
                                                {
                                                    Text(
                                                        text = btn.localizedText,
                                                        modifier = Modifier.semantics { testTag = "EventPopupText5" },
                                                        color = colorResource(id = R.color.white),
                                                        fontSize = 14.sp,
                                                        fontStyle = FontStyle.Normal,
                                                        fontWeight = FontWeight.Normal,
                                                        letterSpacing = 0.sp,
                                                        textAlign = TextAlign.Center,
                                                        maxLines = 1
                                                    )
                                                }
                                            } else if (btn.type.equals("url", true)) {
                                                // The button's url is captured once into a local, so
                                                // the click lambda uses the value from this
                                                // composition.
                                                val url = btn.url
                                                // ClickableText hands its callback the tapped
                                                // character offset. That offset is ignored here, so
                                                // a tap on any character opens the same url.
                                                ClickableText(
                                                    text = AnnotatedString(btn.localizedText.toString()),
                                                    modifier = Modifier
                                                        .wrapContentHeight()
                                                        .fillMaxWidth()
                                                        .semantics { testTag = "EventPopupClickableText1" },
                                                    style = TextStyle(
                                                        color = colorResource(id = R.color.blue1),
                                                        fontSize = 14.sp,
                                                        fontWeight = FontWeight.Bold,
                                                        fontFamily = FontFamily(Font(R.font.roboto_regular)),
                                                        textAlign = TextAlign.Center
                                                    ),
                                                    onClick = {
                                                        handleUrlClick(
                                                            url,
                                                            cFragment
                                                        )
                                                    }
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // This branch runs after loading when the entry for eventId is missing or has no
            // popups. The fragment is told to dismiss only if the whole result map is empty; a map
            // that holds other events but not this one leaves everything undrawn and takes no
            // action.
            if (state.eventPopupResults.isNullOrEmpty()) {
                cFragment.dismissEventPopup(eventId)
            }
        }
    }
}

/**
 * Returns i percent of d, rounded to the nearest whole number. For example, d = 641 and i = 80
 * give 512.8, which rounds to 513. The caller treats the result as dp.
 */
private fun heightPercent(d: Double, i: Int): Int {
    val iS = d * i / 100
    return iS.roundToInt()
}

/**
 * Routes a popup url by its type, ignoring case. "external" opens the path in a custom tab,
 * "gateway" posts an event for subscribers elsewhere in the app, and a null, empty or unknown type
 * does nothing.
 */
fun handleUrlClick(url: Url, cFragment: DashboardFragment) {

    if (!url.type.isNullOrEmpty()) {
        if (url.type.equals("external", true)) {
            // The application context from the ApplicationState singleton is used, so the launch
            // does not depend on the composable's or fragment's context.
            val cContext: Context = ApplicationState.instance!!.applicationContext
            CustomTabLauncher.openInCustomTab(cContext, url.path)
        } else if (url.type.equals("gateway", true)) {
            // The event carries a fixed tag and the path as a string. Delivery depends on
            // whichever subscribers are registered on the default bus when it is posted.
            EventBus.getDefault().post(EventUrl("eventGateway", url.path.toString()))
        }
    }
}
