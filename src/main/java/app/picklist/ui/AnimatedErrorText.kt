package app.picklist.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.sp
import com.sap.ariba.mint.R

/**
 * Animated content displaying error messages in the multiple select picklist.
 * Shows validation errors with visual styling and semantics for testing.
 *
 * @param errorState State containing the current error message
 */
@Composable
internal fun AnimatedVisibilityScope.AnimatedErrorText(errorState: State<String>) {
    // Errors longer than three lines are truncated. The tag block keeps its own node without
    // merging, so tests find this text apart from the MultiSelectPickListText value tag.
    Text(
        text = errorState.value,
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .semantics(mergeDescendants = false, properties = ErrorTextTestTag),
        color = colorResource(id = R.color.red1),
        fontSize = 14.sp,
        maxLines = 3
    )
}
