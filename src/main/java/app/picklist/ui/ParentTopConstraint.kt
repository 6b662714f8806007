package app.picklist.ui

import androidx.constraintlayout.compose.ConstrainScope as e_2

internal object ParentTopConstraint : Function1<e_2, Unit> {
    /**
     * Links constrainAs.top to constrainAs.parent.top; it holds no state, so one instance serves.
     */
    override fun invoke(constrainAs: e_2) {
        constrainAs.top.linkTo(constrainAs.parent.top)
    }
}
