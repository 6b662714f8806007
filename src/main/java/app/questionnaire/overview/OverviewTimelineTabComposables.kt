/*
 * Provides list-item composables that draw a timeline's vertical connector, plus a network-error
 * image. The message row puts a thin gray line beside a caption of up to two lines. The connector
 * row draws only a shorter line. Both rows use the same start padding, so their lines stack in one
 * column when placed as consecutive items.
 */
package app.questionnaire.overview

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import androidx.compose.ui.semantics.testTag

object OverviewTimelineTabComposables {
    val networkErrorImage: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ico_network_error_widget),
            contentDescription = "Questionnaire_OverviewTimeLineTab_image3"
        )
    }

    /**
     * The LazyItemScope receiver means this is meant to be called as the content of a lazy list
     * item.
     */
    val timelineMessageRow: @Composable LazyItemScope.() -> Unit = {
        Row(
            Modifier.fillMaxWidth()
                .padding(start = dimensionResource(R.dimen.dp_26))
        ) {
            // A Divider given a fixed height and a width of dp_1 draws a vertical segment instead
            // of the usual horizontal rule.
            Divider(
                color = colorResource(R.color.gray9),
                modifier = Modifier.height(dimensionResource(R.dimen.dp_25)).width(dimensionResource(R.dimen.dp_1))
            )
            // The string comes from the application context rather than the composition's context,
            // and the !! throws if that instance is unset.
            val context = ApplicationState.instance!!
            // The dp_25 start padding separates the caption from the line, and maxLines = 2 cuts
            // longer messages off after two lines.
            Text(
                text = context.getString(R.string.TIMELINE_MESSAGE),
                textAlign = TextAlign.Left,
                color = colorResource(R.color.gray8),
                fontSize = 12.sp,
                modifier = Modifier.padding(
                    start = dimensionResource(R.dimen.dp_25),
                    bottom = dimensionResource(R.dimen.dp_10)
                ).semantics {
                    // Runs testTag on this text's semantics receiver with the given tag string.
                    testTag = "OverviewTimeLineTabText5"
                },
                maxLines = 2
            )
        }
    }

    /**
     * A shorter connector segment than in timelineMessageRow, with no text beside it.
     */
    val timelineConnectorRow: @Composable LazyItemScope.() -> Unit = {
        Row(
            Modifier.fillMaxWidth()
                .padding(start = dimensionResource(R.dimen.dp_26))
        ) {
            // This uses the same gray9 colour and dp_1 width as the message row's line, so
            // consecutive segments look continuous.
            Divider(
                color = colorResource(R.color.gray9),
                modifier = Modifier.height(dimensionResource(R.dimen.dp_15)).width(dimensionResource(R.dimen.dp_1))
            )
        }
    }
}
