/*
 * Builds the label content for a multi-select pick list's cancel and apply buttons as uppercase
 * blue 14sp medium-weight Roboto text, each with its own test tag. As object properties, each
 * lambda is created once and shared by every caller.
 */
package app.picklist.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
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
import java.util.Locale

internal object MultipleSelectPickListSingletons {

    /**
     * The RowScope receiver matches the content slot of a Material 3 Button. Uppercasing with
     * Locale.ROOT keeps letters such as "i" from following device-locale rules, such as Turkish.
     */
    val cancelButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.CANCEL).uppercase(Locale.ROOT),
            modifier = Modifier.semantics { testTag = "MultiSelectPickListText6" },
            color = colorResource(R.color.blue1),
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight(500),
            fontFamily = FontFamily(Font(R.font.roboto))
        )
    }

    /**
     * Same style as the cancel label; only the string resource and test tag differ.
     */
    val applyButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.APPLY).uppercase(Locale.ROOT),
            modifier = Modifier.semantics { testTag = "MultiSelectPickListText7" },
            color = colorResource(R.color.blue1),
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight(500),
            fontFamily = FontFamily(Font(R.font.roboto))
        )
    }

}
