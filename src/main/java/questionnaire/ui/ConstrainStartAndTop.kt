package questionnaire.ui

import h3.c0_2
import h3.v_2

/**
 * Same link as ConstrainTopLambda, plus a link from constrainScope.a() to constrainScope.f().d(),
 * with zero numeric arguments.
 */
internal class ConstrainStartAndTop(private val anchor: h3.f_2) : (h3.e_2) -> Unit {
    override fun invoke(constrainScope: h3.e_2) {
        v_2.b(constrainScope.h(), anchor.b(), 0.0F, 0.0F, 6, null)
        c0_2.b(constrainScope.a(), constrainScope.f().d(), 0.0F, 0.0F, 6, null)
    }
}
