package questionnaire.attachment

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import com.sap.ariba.mint.R

/**
 * Error text display composable for attachment component.
 *
 * - Red colored error text
 * - Dynamic error message display, up to three lines
 *
 * @param errorText State containing the error message to display
 */
@Composable
fun AnimatedVisibilityScope.AttachmentErrorText(errorText: State<String>)
{
    // Shows whatever the state holds. An empty string still takes up the bottom padding.
    Text(
        text = errorText.value,
        modifier = Modifier
            .wrapContentHeight()
            .padding(bottom = dimensionResource(id = R.dimen.dp_5))
            .fillMaxWidth()
            .semantics {
                testTag = "AttachmentComponentText11"
            },
        color = colorResource(id = R.color.red1),
        maxLines = 3
    )
}
