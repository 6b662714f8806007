package questionnaire.ui

import h3.c0_2
import h3.e_2
import h3.f_2
import h3.v_2

/**
 * The top constraint uses the captured anchor. The start constraint uses constrainAs.f().d().
 */
internal class ConstrainTopAndStart(private val anchor: f_2) : (e_2) -> Unit {
    override fun invoke(constrainAs: e_2) {
        constrainTopAndStart(constrainAs)
    }

    private fun constrainTopAndStart(constrainAs: e_2) {
        v_2.b(constrainAs.h(), this.anchor.b(), 0.0f, 0.0f, 6, null)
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
