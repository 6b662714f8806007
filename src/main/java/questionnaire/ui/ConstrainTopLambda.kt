package questionnaire.ui

import h3.v_2

/**
 * Links constrainScope.h() to anchor.b(), with both numeric arguments 0.
 */
internal class ConstrainTopLambda(private val anchor: h3.f_2) : (h3.e_2) -> Unit {
    override fun invoke(constrainScope: h3.e_2) {
        v_2.b(constrainScope.h(), anchor.b(), 0.0F, 0.0F, 6, null)
    }
}
