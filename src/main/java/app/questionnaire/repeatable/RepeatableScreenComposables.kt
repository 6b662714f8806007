/*
 * Defines two composable lambdas for the repeatable questionnaire screen. The first is a title
 * banner that shows a tinted alert image next to the localized nested-repeated-section message on
 * a gray background. The second is a decline icon. Both are stored as mutable properties of a
 * singleton object, so reassigning one changes what every later composition renders. They take no
 * parameters and read their colors, sizes and text from resources each time they compose.
 */
package app.questionnaire.repeatable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import com.sap.ariba.mint.R

object RepeatableScreenComposables {
    /**
     * The row fills the width and sizes to its tallest child, placing the image and then the text
     * from the start edge.
     */
    var repeatableTitleContent: @Composable () -> Unit = {
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(colorResource(id = R.color.gray7)),
            horizontalArrangement = Arrangement.Start
        ) {
            // The tint replaces the drawable's own colors with blue1. The content description is a
            // fixed literal rather than a string resource, so accessibility services read it as
            // written.
            Image(
                painter = painterResource(id = R.drawable.ico_alert),
                contentDescription = "Questionnaire_Repeatablescreen_Image1",
                modifier = Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.dp_5),
                        top = dimensionResource(id = R.dimen.dp_13)
                    ),
                colorFilter = ColorFilter.tint(colorResource(id = R.color.blue1))
            )

            // The text repeats the row's gray background so its padded area matches the banner,
            // and the test tag lets UI tests find this node.
            Text(
                text = stringResource(id = R.string.NESTED_REPEATED_SECTION),
                modifier = Modifier
                    .background(colorResource(id = R.color.gray7))
                    .padding(
                        start = dimensionResource(id = R.dimen.dp_5),
                        top = dimensionResource(id = R.dimen.dp_10),
                        end = dimensionResource(id = R.dimen.dp_3),
                        bottom = dimensionResource(id = R.dimen.dp_10)
                    )
                    .semantics {
                        testTag = "RepeatableScreenText2"
                    },
                color = colorResource(id = R.color.black)
            )
        }
    }

    /**
     * Material Icon tints the painter with the current content color, since no tint is passed
     * here.
     */
    var repeatableIconContent: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_sap_icon_decline),
            contentDescription = "Questionnaire_Repeatablescreen_Icon1",
        )
    }
}
