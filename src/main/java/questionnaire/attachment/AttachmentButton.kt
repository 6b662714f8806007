package questionnaire.attachment

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.sap.ariba.mint.R
import app.logging.AppLogger

/**
 * Button composable for initiating attachment selection.
 *
 * - Outlined button with blue border
 * - Red content color in error state
 * - Launches the file picker with the given MIME types
 *
 * @param isError Whether to show error state styling
 * @param launcher Activity result launcher for file selection
 * @param mimeTypes Array of acceptable MIME types for file picker
 */
@Composable
fun AnimatedVisibilityScope.AttachmentButton(
    isError: Boolean,
    launcher: ActivityResultLauncher<Array<String>>,
    mimeTypes: Array<String>
)
{
    val topPadding = dimensionResource(id = R.dimen.dp_8)
    // In the error state the bottom padding shrinks from dp_8 to dp_5, so the error text below
    // sits closer to the button.
    val bottomPadding = if (isError) dimensionResource(id = R.dimen.dp_5) else dimensionResource(id = R.dimen.dp_8)

    OutlinedButton(
        onClick = {
            try {
                // Opens the file picker, filtered to the given MIME types.
                launcher.launch(mimeTypes)
            } catch (e: IllegalArgumentException) {
                AppLogger.getInstance().logError("Attachment", "Attachment Failed because: " + e.localizedMessage)
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = topPadding, bottom = bottomPadding)
            .semantics {
                testTag = "AttachmentComponentOutLinedButton1"
            },
        border = BorderStroke(1.dp, colorResource(id = R.color.blue1)),
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = if (isError) colorResource(id = R.color.red1) else colorResource(id = R.color.blue1)
        ),
        contentPadding = PaddingValues(
            top = dimensionResource(id = R.dimen.dp_16),
            bottom = dimensionResource(id = R.dimen.dp_16)
        )
    )
    {
        Text(
            text = stringResource(id = R.string.questionnaire_add_attachment)
        )
    }
}
