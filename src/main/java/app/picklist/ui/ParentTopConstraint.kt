package app.picklist.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object ParentTopConstraint : Function1<ConstrainScope, Unit> {
    /**
     * Links constrainAs.top to constrainAs.parent.top; it holds no state, so one instance serves.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
    }
}
