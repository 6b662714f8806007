/*
 * Lays a plain View over a referenced composable so a Balloon can be anchored to a real Android
 * view. The view is remembered once. Four edge links and fill-to-constraints sizing stretch it to
 * the reference's bounds, and a tap passes that same instance to onClick.
 */
package app.components

import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.skydoves.balloon.Balloon

/**
 * A plain view laid over the referenced composable that a balloon can be shown at. A tap hands
 * the balloon and that view to onClick.
 */
@Composable
fun ConstraintLayoutScope.Anchor(
    reference: ConstrainedLayoutReference,
    modifier: Modifier,
    balloon: Balloon,
    onClick: (Balloon, View) -> Unit
) {
    val context = LocalContext.current
    // Remembered so factory and the click lambda hold one instance; without it, a recomposition
    // would hand onClick a View that is not on screen.
    val anchor = remember { View(context) }
    val anchorRef = createRef()
    AndroidView(
        factory = { anchor },
        modifier = Modifier
            .constrainAs(anchorRef) {
                start.linkTo(reference.start)
                end.linkTo(reference.end)
                top.linkTo(reference.top)
                bottom.linkTo(reference.bottom)
                // Fill-to-constraints sizes the view to the span between the linked edges, so it
                // covers the reference exactly.
                width = Dimension.fillToConstraints
                height = Dimension.fillToConstraints
            }
            .clickable { onClick(balloon, anchor) }
            .then(modifier)
    )
}
