/*
 * Constrain block that puts its target directly below a fixed anchor; TooltipSection remembers one
 * per anchorRef and reuses it.
 */
package questionnaire.compose.components

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Links constraint.top to anchor.bottom, with both margins zero.
 */
internal class AnchorConstraint(val anchor: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constraint: ConstrainScope) {
        constraint.top.linkTo(anchor.bottom)
    }
}
