package app.picklist.ui

import h3.e_2

internal object ParentTopConstraint : Function1<e_2, Unit> {
    /**
     * Links constrainAs.h() to constrainAs.f().e(); it holds no state, so one instance serves.
     */
    override fun invoke(constrainAs: e_2) {
        constrainAs.h().b(constrainAs.f().e())
    }
}
