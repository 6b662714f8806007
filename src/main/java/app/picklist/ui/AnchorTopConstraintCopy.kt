package app.picklist.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Constraint block identical to AnchorTopConstraint.
 */
internal fun AnchorTopConstraintCopy(reference: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    top.linkTo(reference.bottom)
}
