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
import h3.f_2
import h3.k_2

@Composable
fun app.balloon.ImageBalloonAnchor(
    reference : f_2,
    modifier: Modifier,
    content: String,
    onClick: ((Balloon, View) -> Unit)
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // The balloon is created once and kept across recompositions
    val viewModel = remember {
        // remember has no keys, so a later change to content, context or lifecycleOwner does not
        // rebuild the balloon; the first one stays.
        BalloonFactory.instance.createBalloon(context, content, lifecycleOwner)
    }
    Anchor(
        reference,
        modifier,
        viewModel,
        onClick = onClick
    )
}
