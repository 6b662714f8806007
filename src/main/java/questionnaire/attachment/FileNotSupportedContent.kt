package questionnaire.attachment

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.sap.ariba.mint.R

/**
 * Renders a title, a description and a tappable OK label in one column; it keeps no state, so
 * every action goes through the two callbacks.
 */
@Composable
fun FileNotSupportedContent(
    onClick: () -> Unit,
    onDialogDismiss: () -> Unit
) {
    // Children stack top to bottom in the order written, and the button row relies on this
    // Column's scope for its end alignment.
    Column {
        // The title and description both use the dp_24 start inset, so their left edges line up.
        Text(
            text = stringResource(id = R.string.FILE_NOT_SUPPORTED_TITLE),
            modifier = Modifier.padding(top = dimensionResource(id = R.dimen.dp_20), start = dimensionResource(id = R.dimen.dp_24))
                .semantics(properties = FileNotSupportedTitleTag),
            fontSize = 16.sp,
            color = colorResource(id = R.color.black),
            fontFamily = FontFamily(Font(R.font.roboto)),
            fontWeight = FontWeight.Normal,
            fontStyle = FontStyle.Normal,
        )
        // The description is 14sp in gray6 under the 16sp black title, which marks it as the
        // secondary text.
        Text(
            text = stringResource(id = R.string.FILE_NOT_VIEWABLE_DESCRIPTION),
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen.dp_24),
                    end = dimensionResource(id = R.dimen.dp_24),
                    top = dimensionResource(id = R.dimen.dp_15)
                )
                .semantics(properties = FileNotSupportedDescriptionTag),
            fontSize = 14.sp,
            color = colorResource(id = R.color.gray6),
            fontFamily = FontFamily(Font(R.font.roboto)),
            fontWeight = FontWeight.Normal,
            fontStyle = FontStyle.Normal,
        )
        // align(Alignment.End) is a Column-scope modifier, so it works only while this Row stays a
        // direct child of the Column.
        Row(
            modifier = Modifier
                .padding(
                    top = dimensionResource(id = R.dimen.dp_33),
                    end = dimensionResource(id = R.dimen.dp_12),
                    bottom = dimensionResource(id = R.dimen.dp_18)
                )
                .align(Alignment.End),
        ) {
            // Padding comes before clickable, so taps inside the dp_19 start padding do not
            // trigger the click.
            Text(
                text = stringResource(id = R.string.OK),
                modifier = Modifier
                    .padding(start = dimensionResource(id = R.dimen.dp_19))
                    .clickable {
                        // The dismiss callback runs before onClick on every tap, so the dialog is
                        // asked to close first.
                        onDialogDismiss.invoke()
                        // onClick runs after dismissal and has no guard, so repeated taps call
                        // both callbacks again.
                        onClick()
                    }.semantics(properties = FileNotSupportedOkTag),
                fontSize = 14.sp,
                lineHeight = 16.sp,
                color = colorResource(id = R.color.blue1),
                fontFamily = FontFamily(Font(R.font.roboto_medium)),
                fontWeight = FontWeight.Medium,
                fontStyle = FontStyle.Normal,
            )
        }
    }
}
