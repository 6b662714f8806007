package questionnaire.ui

import h3.e_2
import h3.f_2
import h3.v_2

/**
 * The anchor is fixed at construction, so each anchor needs its own instance.
 * Keep this in step with ConstrainTopToAnchorCopy, which has the same body.
 */
internal class ConstrainTopToAnchor(private val anchor: f_2) : (e_2) -> Unit {
    override fun invoke(constrainAs: e_2) {
        constrainTopToAnchor(constrainAs)
    }

    private fun constrainTopToAnchor(constrainAs: e_2) {
        v_2.b(constrainAs.h(), this.anchor.b(), 0.0f, 0.0f, 6, null)
    }
}
