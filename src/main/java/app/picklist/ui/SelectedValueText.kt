package app.picklist.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.sp
import com.sap.ariba.mint.R

/**
 * UI Composable for the selected value text of the picklist.
 * Shows the "Other" text while no value is set and "Other" is selected, otherwise an empty text.
 *
 * @param textState Mutable state containing the display text
 * @param isOtherSelected Boolean indicating if "Other" option is selected
 * @param otherTextState Mutable state containing custom text for "Other" option
 */
@Composable
internal fun SelectedValueText(
    textState: MutableState<String>,
    isOtherSelected: Boolean,
    otherTextState: MutableState<String>
) {
    // The check is an exact match with "", so whitespace-only text counts as set and hides the
    // Other text. A non-empty textState still renders an empty string.
    Text(
        text = if (textState.value == "" && isOtherSelected) otherTextState.value else {
            if (textState.value == "") ""
            else ""
        },
        modifier = Modifier.semantics { testTag = "MultiSelectPickListText" },
        color = colorResource(id = R.color.blue1),
        fontSize = 18.sp
    )
}
