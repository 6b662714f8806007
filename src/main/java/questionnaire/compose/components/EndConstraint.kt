package questionnaire.compose.components

import androidx.constraintlayout.compose.ConstrainScope as e_2
import androidx.constraintlayout.compose.ConstrainedLayoutReference as f_2

/**
 * Same links as AnchorEndConstraint: top to anchor.bottom and start to parent.start.
 */
internal class EndConstraint(val anchor: f_2) : (e_2) -> Unit {

    override fun invoke(constraint: e_2) {
        constraint.top.linkTo(anchor.bottom)
        constraint.start.linkTo(constraint.parent.start)
    }
}
