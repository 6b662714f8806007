package questionnaire.ui

import h3.e_2
import h3.v_2

/**
 * A stateless singleton, so one instance serves every call site.
 */
internal object ConstrainTopToParent : (e_2) -> Unit {
    override fun invoke(constrainAs: e_2) {
        constrainTopToParent(constrainAs)
    }

    private fun constrainTopToParent(constrainAs: e_2) {
        v_2.b(constrainAs.h(), constrainAs.f().e(), 0.0f, 0.0f, 6, null)
    }
}
