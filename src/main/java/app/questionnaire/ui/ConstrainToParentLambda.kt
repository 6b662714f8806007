package app.questionnaire.ui

import h3.e_2
import h3.v_2

/**
 * Links an anchor of constrainAs to the matching anchor of its parent.
 */
object ConstrainToParentLambda : Function1<e_2, Unit> {
    override fun invoke(constrainAs: e_2) {
        // The trailing 6 and null are Kotlin's default-argument call form, so both float slots
        // take their declared defaults, not the literal 0f.
        v_2.b(constrainAs.h(), constrainAs.f().e(), 0f, 0f, 6, null)
    }
}
