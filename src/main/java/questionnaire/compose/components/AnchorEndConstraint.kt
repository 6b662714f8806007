package questionnaire.compose.components

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Links top to anchor.bottom and start to parent.start, all with zero margins.
 */
internal class AnchorEndConstraint(val anchor: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {

    override fun invoke(constraint: ConstrainScope) {
        constraint.top.linkTo(anchor.bottom)
        constraint.start.linkTo(constraint.parent.start)
    }
}
