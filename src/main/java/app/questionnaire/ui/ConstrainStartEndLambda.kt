package app.questionnaire.ui

import h3.c0_2
import h3.e_2
import h3.f_2

/**
 * Start is tied to the captured anchor and end to the parent. Mask 6 leaves both margins at their
 * defaults.
 */
class ConstrainStartEndLambda(
    private val anchor: f_2,
) : Function1<e_2, Unit> {
    override fun invoke(constrainAs: e_2) {
        c0_2.b(constrainAs.g(), anchor.c(), 0f, 0f, 6, null)
        c0_2.b(constrainAs.b(), constrainAs.f().c(), 0f, 0f, 6, null)
    }
}
