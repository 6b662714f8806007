package app.picklist.ui

import androidx.constraintlayout.compose.ConstrainScope as e_2
import androidx.constraintlayout.compose.ConstrainedLayoutReference as f_2

/**
 * Constraint block linking an anchor of the constrained element
 * to an anchor of the given reference.
 */
internal fun AnchorTopConstraint(reference: f_2): e_2.() -> Unit = {
    top.linkTo(reference.bottom)
}
