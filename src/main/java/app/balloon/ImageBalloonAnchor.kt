/*
 * Builds a balloon from the content string through BalloonFactory and passes it, with the
 * reference, modifier and click callback, to Anchor inside a constraint layout. The second
 * overload only forwards to the scope extension, so callers can pass the scope as an argument.
 */
package app.balloon

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import app.components.Anchor
import app.questionnaire4.BalloonFactory
import com.skydoves.balloon.Balloon
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope

@Composable
fun ConstraintLayoutScope.ImageBalloonAnchor(
    reference : ConstrainedLayoutReference,
    modifier: Modifier,
    content: String,
    onClick: ((Balloon, View) -> Unit)
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // The balloon is created once and kept across recompositions
    val viewModel = remember {
        // Context, lifecycle owner and content are read only on first composition, because
        // remember has no keys; a later change to content does not rebuild the balloon.
        BalloonFactory.createBalloon(context, content, lifecycleOwner)
    }
    Anchor(
        reference,
        modifier,
        viewModel,
        onClick = onClick
    )
}

/**
 * The same anchor for callers that hand the constraint layout scope over as the first argument.
 */
@Composable
@JvmName("ImageBalloonAnchorInScope")
fun ImageBalloonAnchor(
    scope: ConstraintLayoutScope,
    reference: ConstrainedLayoutReference,
    modifier: Modifier,
    content: String,
    onClick: ((Balloon, View) -> Unit)
) = scope.ImageBalloonAnchor(reference, modifier, content, onClick)
