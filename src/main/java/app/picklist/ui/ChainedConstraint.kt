package app.picklist.ui

import androidx.constraintlayout.compose.ConstrainScope as e_2
import androidx.constraintlayout.compose.ConstrainedLayoutReference as f_2

internal class ChainedConstraint(
    private val chain: f_2,
) : Function1<e_2, Unit> {
    /**
     * Unlike ParentTopConstraint, top links to chain.bottom and start to parent.start.
     */
    override fun invoke(constrainAs: e_2) {
        constrainAs.top.linkTo(chain.bottom)
        constrainAs.start.linkTo(constrainAs.parent.start)
    }
}
