package questionnaire.ui

import h3.c0_2
import h3.e_2
import h3.v_2

/**
 * A stateless singleton applying both constraints, both taken from constrainAs.f().
 */
internal object ConstrainTopAndStartToParent : (e_2) -> Unit {
    override fun invoke(constrainAs: e_2) {
        constrainTopAndStartToParent(constrainAs)
    }

    private fun constrainTopAndStartToParent(constrainAs: e_2) {
        v_2.b(constrainAs.h(), constrainAs.f().e(), 0.0f, 0.0f, 6, null)
        c0_2.b(
            constrainAs.a(),
            constrainAs.f().d(),
            0.0f,
            0.0f,
            6,
            null
        )
    }
}
