package questionnaire.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Keep this in step with ConstrainTopAndEndToAnchor, which has the same body.
 */
class ConstrainTopAndEndToAnchorCopy(private val anchor:ConstrainedLayoutReference):Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        top.linkTo(anchor.bottom)
        end.linkTo(parent.end)
    }
}
