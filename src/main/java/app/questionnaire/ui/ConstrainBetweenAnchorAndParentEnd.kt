package app.questionnaire.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Start is tied to the captured anchor and end to the parent. Both margins stay at their
 * defaults.
 */
class ConstrainBetweenAnchorAndParentEnd(
    private val anchor: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(anchor.end)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
