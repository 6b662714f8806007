package app.questionnaire.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.sap.ariba.mint.R

/**
 * composable that shows "Please Specify" placeholder when [showPlaceholder] is true; otherwise empty.
 */
internal class PlaceholderTextContent(
    private val showPlaceholder: Boolean
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // When showPlaceholder is false, an empty Text is still composed in place of the
        // placeholder.
        Text(
            text = if (showPlaceholder) {
                stringResource(id = R.string.PLEASE_SPECIFY)
            } else {
                ""
            }
        )
    }
}
