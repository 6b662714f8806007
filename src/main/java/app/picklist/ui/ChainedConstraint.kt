package app.picklist.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ChainedConstraint(
    private val chain: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
    /**
     * Unlike ParentTopConstraint, top links to chain.bottom and start to parent.start.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(chain.bottom)
        constrainAs.start.linkTo(constrainAs.parent.start)
    }
}
