package questionnaire.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * The top constraint comes from the parent. The start constraint uses the captured anchor.
 */
internal class ConstrainTopToParentStartToAnchorEnd(private val anchor: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainTopToParentStartToAnchorEnd(constrainAs)
    }

    private fun constrainTopToParentStartToAnchorEnd(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(anchor.end)
    }
}
