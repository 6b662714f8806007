package app.picklist.ui

import h3.e_2
import h3.f_2

internal class ChainedConstraint(
    private val chain: f_2,
) : Function1<e_2, Unit> {
    /**
     * Unlike ParentTopConstraint, h() links to chain.b() and a() to f().d().
     */
    override fun invoke(constrainAs: e_2) {
        constrainAs.h().b(chain.b())
        constrainAs.a().b(constrainAs.f().d())
    }
}
