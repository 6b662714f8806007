/*
 * Shows a red message of up to three lines that tracks a String state, as content for an
 * AnimatedVisibility. It is tagged via RedTextTag for tests.
 */
package questionnaire.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import com.sap.ariba.mint.R

internal class RedTextContent(
    private val text: State<String>,
) {
    /**
     * Reading text.value here subscribes this composable to the state, so it recomposes whenever
     * the message changes.
     */
    @Composable
    public operator fun invoke(
        scope: AnimatedVisibilityScope,
    ) {
        // Fills the width and takes its height from the text, but maxLines stops at three lines,
        // so longer messages are cut off.
        Text(
            text = text.value,
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .semantics(properties = RedTextTag),
            color = colorResource(id = R.color.red1),
            maxLines = 3
        )
    }
}
