package questionnaire.compose.components

import androidx.constraintlayout.compose.ConstrainScope as e_2
import androidx.constraintlayout.compose.ConstrainedLayoutReference as f_2

/**
 * Links constraint.top to anchor.bottom, with both margins zero.
 */
internal class AnchorConstraint(val anchor: f_2) : (e_2) -> Unit {
    override fun invoke(constraint: e_2) {
        constraint.top.linkTo(anchor.bottom)
    }
}
