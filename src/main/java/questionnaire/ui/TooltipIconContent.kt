/*
 * Shows a tinted date icon for a questionnaire item when showIcon is true, and emits nothing
 * otherwise. Because the class implements a composable function type, an instance can be passed
 * wherever composable content is expected. Whether the item has a non-blank toolTip decides both
 * the icon's end padding and which of two test tags it carries, so tests can tell the two layouts
 * apart.
 */
package questionnaire.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem

class TooltipIconContent(private val showIcon: Boolean, private val item: ItemsItem) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (showIcon) {
            val painter: Painter = painterResource(R.drawable.ico_date)
            val icoDate: String = stringResource(R.string.DATE_RANGES_TEXT)
            val iconColor: Color = colorResource(R.color.blue1)
            // A dp_30 end padding matches the dp_30 tooltip box that AnimatedTooltipContent draws
            // under the same non-blank check. A null, empty or blank tooltip gets dp_0 instead.
            val startEndPadding = if (item.toolTip?.isNotBlank() == true) {
                dimensionResource(R.dimen.dp_30)
            } else {
                dimensionResource(R.dimen.dp_0)
            }
            // Uses the same condition as the padding, evaluated again. The two semantics objects
            // differ only in their tag string.
            val semanticsModifier = if (item.toolTip?.isNotBlank() == true) {
                Modifier.semantics(mergeDescendants = false,
                    properties = IconWithTooltipSemantics)
            } else {
                Modifier.semantics(mergeDescendants = false,
                    properties = IconWithoutTooltipSemantics)
            }
            // The content description comes from a string resource, so it follows the app's
            // resource configuration rather than the fixed test tag.
            Icon(
                painter = painter, contentDescription = icoDate,
                modifier = Modifier
                    .padding(
                        top = dimensionResource(R.dimen.dp_12),
                        end = startEndPadding,
                    )
                    .then(semanticsModifier), tint = iconColor
            )
        }
    }

    object IconWithTooltipSemantics : (SemanticsPropertyReceiver) -> Unit {
        override fun invoke(
            semantics: SemanticsPropertyReceiver,
        ) {
            semantics.testTag = "DatePickerComponentIcon1"
        }
    }

    object IconWithoutTooltipSemantics : (SemanticsPropertyReceiver) -> Unit {
        override fun invoke(
            semantics: SemanticsPropertyReceiver,
        ) {
            semantics.testTag = "DatePickerComponentIcon2"
        }
    }
}
