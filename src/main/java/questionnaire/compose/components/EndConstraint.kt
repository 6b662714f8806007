package questionnaire.compose.components

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Same links as AnchorEndConstraint: top to anchor.bottom and start to parent.start.
 */
internal class EndConstraint(val anchor: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {

    override fun invoke(constraint: ConstrainScope) {
        constraint.top.linkTo(anchor.bottom)
        constraint.start.linkTo(constraint.parent.start)
    }
}
