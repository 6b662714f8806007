package app.picklist.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Constraint block linking an anchor of the constrained element
 * to an anchor of the given reference.
 */
internal fun AnchorTopConstraint(reference: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    top.linkTo(reference.bottom)
}
