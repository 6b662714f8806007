/*
 * Draws the full-width outlined button that starts the attachment picker, using the
 * activity-result launcher and the allowed MIME types. An error state turns the button content red
 * and shrinks the gap below the button, leaving room for the error message.
 */
package questionnaire.attachment

import android.net.Uri
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.activity.compose.ManagedActivityResultLauncher
import com.sap.ariba.mint.R
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton

internal class PickerButtonVisibility(
    private val hasError: Boolean,
    private val launcher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    private val mimeTypes: Array<String>,
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        val outlinedButtonModifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()

        val topPadding = dimensionResource(R.dimen.dp_8)
        // With an error, the bottom padding drops from dp_8 to dp_5. That is the same dimension
        // the error Text in AnimatedAttachmentBox uses below itself.
        val bottomPadding = dimensionResource(if (hasError) R.dimen.dp_5 else R.dimen.dp_8)
        // The click handler is rebuilt on each recomposition from the current launcher and
        // mimeTypes. Horizontal content padding is zero so the label can span the full button
        // width. The label comes from a lambda held in AttachmentComponentSingletons.
        OutlinedButton(
            onClick = LaunchAttachmentPicker(launcher, mimeTypes),
            modifier = outlinedButtonModifier
                .padding(top = topPadding, bottom = bottomPadding)
                .semantics(properties = AttachmentOutlinedButtonTag),
            colors = ButtonDefaults.outlinedButtonColors(
                contentColor = if (hasError) colorResource(R.color.red1) else colorResource(R.color.blue1),
            ),
            contentPadding = PaddingValues(
                top = dimensionResource(R.dimen.dp_16),
                start = 0.dp,
                bottom = dimensionResource(R.dimen.dp_16),
                end = 0.dp
            ),
            content = AttachmentComponentSingletons.instance.getLambda4()
        )
    }
}
