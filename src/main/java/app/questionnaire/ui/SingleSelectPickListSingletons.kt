/*
 * Supplies the label content for the Cancel and Select buttons of a single-select pick list, each
 * shown as one uppercase Text in the blue1 color and 14sp Roboto. Both lambdas are RowScope
 * extensions, so they fit any content slot typed RowScope.() -> Unit. They differ only in string
 * resource and test tag.
 */
package app.questionnaire.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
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
 * Being vals of an object, each lambda is created once and the same instance is shared by every
 * caller.
 */
internal object SingleSelectPickListSingletons {
    /**
     * Kotlin's uppercase() maps case with the invariant locale, not the device locale, although
     * the string itself is localized.
     */
    val cancelButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.CANCEL).uppercase(),
            modifier = Modifier.semantics(mergeDescendants = false) {
                // Distinct from the tag in selectButtonContent so tests can tell the Cancel and Select labels
                // apart.
                testTag = "SingleSelectPickListText4"
            },
            color = colorResource(id = R.color.blue1),
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily(
                Font(
                    resId = R.font.roboto
                )
            )
        )

    }


    /**
     * Keep its styling in step with cancelButtonContent so the two buttons look alike.
     */
    val selectButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.SELECT).uppercase(),
            modifier = Modifier.semantics(mergeDescendants = false) {
                // Changing this tag also breaks any test that finds the Select label by it.
                testTag = "SingleSelectPickListText5"
            },
            color = colorResource(id = R.color.blue1),
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily(
                Font(
                    resId = R.font.roboto
                )
            )
        )

    }


}
