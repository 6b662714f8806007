package questionnaire.compose.components

import androidx.constraintlayout.compose.ConstrainScope as e_2
import androidx.constraintlayout.compose.ConstrainedLayoutReference as f_2

/**
 * Links top to anchor.bottom and start to parent.start, all with zero margins.
 */
internal class AnchorEndConstraint(val anchor: f_2) : (e_2) -> Unit {

    override fun invoke(constraint: e_2) {
        constraint.top.linkTo(anchor.bottom)
        constraint.start.linkTo(constraint.parent.start)
    }
}
