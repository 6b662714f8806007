/*
 * Shows an attachment error message in red beneath a field, sliding it in and out with
 * AnimatedVisibility according to the visible flag. The class is invoked as a composable, and the
 * message text is read from a State, so a new message redraws it.
 */
package questionnaire.attachment

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.semantics
import com.sap.ariba.mint.R

internal class AnimatedAttachmentBox(
    private val visible: Boolean,
    private val errorText: State<String>,
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // visible is fixed for each instance, so the enter and exit animation runs only when
            // the parent recomposes with an instance whose flag differs.
            AnimatedVisibility(
                visible = visible,
            ) {
                // Reading errorText.value here subscribes this Text to the State, so a changed
                // message recomposes it. Long messages are cut at three lines.
                Text(
                    text = errorText.value,
                    modifier = Modifier
                        .wrapContentHeight()
                        .padding(bottom = dimensionResource(R.dimen.dp_5))
                        .fillMaxWidth()
                        .semantics(properties = AttachmentErrorMessageTag),
                    color = colorResource(R.color.red1),
                    maxLines = 3
                )
            }
        }
    }
}
