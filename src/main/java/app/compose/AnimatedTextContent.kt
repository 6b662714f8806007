/*
 * Renders an optional string as centred body text inside an animated-visibility block, using theme
 * colour and body1 font settings; the string is captured at construction and drawn on each
 * invocation.
 */
package app.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.material.Text
import app.theme.AppTheme
import com.sap.ariba.mint.R

internal class AnimatedTextContent(private val compositeState: String?) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // A null state becomes an empty Text rather than no composable, so the 12sdp top padding
        // still takes up space.
        Text(
            compositeState ?: "",
            modifier = Modifier.padding(top = dimensionResource(R.dimen._12sdp)),
            color = AppTheme.colors.text,
            fontSize = AppTheme.typography.body1.fontSize,
            fontWeight = FontWeight.Normal,
            fontFamily = AppTheme.typography.body1.fontFamily,
            textAlign = TextAlign.Center,
        )
    }
}
