package questionnaire.ui

import h3.c0_2
import h3.e_2
import h3.f_2
import h3.v_2

/**
 * The top constraint comes from constrainAs.f(). The end constraint uses the captured anchor.
 */
internal class ConstrainTopAndEndToAnchor(private val anchor: f_2) : (e_2) -> Unit {
    override fun invoke(constrainAs: e_2) {
        constrainTopAndEndToAnchor(constrainAs)
    }

    private fun constrainTopAndEndToAnchor(constrainAs: e_2) {
        v_2.b(constrainAs.h(), constrainAs.f().e(), 0.0f, 0.0f, 6, null)
        c0_2.b(
            constrainAs.a(),
            anchor.c(),
            0.0f,
            0.0f,
            6,
            null
        )
    }
}
