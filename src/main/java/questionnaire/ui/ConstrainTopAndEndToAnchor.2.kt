package questionnaire.ui

import androidx.constraintlayout.compose.ConstrainScope as e_2
import androidx.constraintlayout.compose.ConstrainedLayoutReference as f_2

/**
 * Keep this in step with ConstrainTopAndEndToAnchorCopy, which has the same body.
 */
class ConstrainTopAndEndToAnchor(private val anchor:f_2):Function1<e_2, Unit> {
    override fun invoke(scope: e_2) = with(scope) {
        top.linkTo(anchor.bottom)
        end.linkTo(parent.end)
    }
}
