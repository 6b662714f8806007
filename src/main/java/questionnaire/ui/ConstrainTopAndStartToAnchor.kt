package questionnaire.ui

import androidx.constraintlayout.compose.ConstrainScope as e_2
import androidx.constraintlayout.compose.ConstrainedLayoutReference as f_2

/**
 * The anchor differs per use, so this is a class rather than a shared object.
 */
class ConstrainTopAndStartToAnchor(private val anchor: f_2):Function1<e_2, Unit> {
    override fun invoke(scope: e_2) = with(scope) {
        top.linkTo(anchor.bottom)
        start.linkTo(parent.start)
    }
}
