/*
 * Renders the current error string as AnimatedVisibility content: full-width red text in the red1
 * color resource, 14 sp, at most three lines.
 */
package app.questionnaire.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp
import com.sap.ariba.mint.R

/**
 * lambda wrapper for the AnimatedVisibility content that shows [errorText].
 */
internal class ErrorTextContent(
    private val errorText: State<String>
) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // errorText.value is read during composition, so a new message recomposes this text, and a
        // message that runs longer is cut after three lines.
        Text(
            text = errorText.value,
            modifier = Modifier.wrapContentHeight().fillMaxWidth(),
            color = colorResource(id = R.color.red1),
            fontSize = 14.sp,
            maxLines = 3
        )
    }
}
