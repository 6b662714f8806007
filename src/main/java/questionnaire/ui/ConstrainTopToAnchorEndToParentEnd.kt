package questionnaire.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Puts the top under the anchor's bottom and the end at the parent's end.
 */
class ConstrainTopToAnchorEndToParentEnd(private val anchor:ConstrainedLayoutReference):Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        top.linkTo(anchor.bottom)
        end.linkTo(parent.end)
    }
}
