/*
 * Shows a modal dialog that asks the user to confirm before an external link is opened. Compose
 * keeps a Dialog on screen for as long as it is composed, so the caller owns visibility and must
 * stop calling this function once onDismissRequest fires. A title and a description come from
 * string resources, and two text buttons share that callback. Cancel only dismisses. Go also
 * notifies the view model and opens the url with CustomTabLauncher, using the context captured
 * during composition.
 */
package app.questionnaire4

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R

/**
 * Must be called from a composable scope. The url is handed to the launcher unchanged and is not
 * checked here.
 */
@Composable
fun showUrlOpenDialog(
    questionnaireViewModel: QuestionnaireViewModel,
    url: String,
    onDismissRequest: () -> Unit
) {
    // The context is read here because LocalContext.current can only be read in composition, not
    // inside the click lambda. The captured value is what the Go handler uses later.
    val context: Context = LocalContext.current
    // The back button does not close the dialog because dismissOnBackPress is false. A tap outside
    // still reaches onDismissRequest, since dismissOnClickOutside keeps its default of true.
    Dialog(
        onDismissRequest = {
            onDismissRequest()
        }, properties = DialogProperties(
            dismissOnBackPress = false
        )
    ) {
        // wrapContentSize lets the surface take the size of its text, and its corners are rounded
        // by the dp_5 dimension resource.
        Surface(
            modifier = Modifier.wrapContentSize(),
            shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_5))
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(id = R.string.OPEN_EXTERNAL_LINK_TITLE),
                    color = colorResource(id = R.color.black),
                    fontSize = 16.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily(Font(R.font.roboto)),
                    modifier = Modifier.padding(start = 24.dp, top = 20.dp)
                )
                Text(
                    text = stringResource(id = R.string.OPEN_EXTERNAL_LINK_DESCRIPTION),
                    color = colorResource(id = R.color.gray6),
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily(Font(R.font.roboto)),
                    modifier = Modifier.padding(start = 24.dp, top = 15.dp, end = 24.dp)
                )
                // align(Alignment.End) places the button row at the right edge, while the Column's
                // Start alignment keeps the title and description on the left.
                Row(
                    modifier = Modifier
                        .padding(top = 33.dp, end = 12.dp, bottom = 18.dp)
                        .align(Alignment.End),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Cancel does the same as an outside tap. The view model gets no notice of it,
                    // so only confirmations are recorded.
                    Text(
                        text = stringResource(id = R.string.CANCEL),
                        color = colorResource(id = R.color.blue1),
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Medium,
                        fontFamily = FontFamily(Font(R.font.roboto_medium)),
                        lineHeight = 16.sp,
                        modifier = Modifier.clickable {
                            onDismissRequest()
                        }
                    )
                    // The 19.dp start padding comes before clickable in the modifier chain, so the
                    // gap between the two buttons is not part of Go's touch area.
                    Text(
                        text = stringResource(id = R.string.GO),
                        color = colorResource(id = R.color.blue1),
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Medium,
                        fontFamily = FontFamily(Font(R.font.roboto_medium)),
                        lineHeight = 16.sp,
                        modifier = Modifier
                            .padding(start = 19.dp)
                            .clickable {
                                // The dialog is closed first, then the view model is notified,
                                // then the link is opened. The confirmation is therefore recorded
                                // before the link opens, even if opening the link fails.
                                onDismissRequest()
                                questionnaireViewModel.onOpenExternalLinkConfirmed()
                                // The url is opened with the context captured when the dialog was
                                // composed, not with a context looked up at click time.
                                CustomTabLauncher.openInCustomTab(context, url)
                            }
                    )
                }
            }
        }
    }
}
