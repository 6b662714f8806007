package questionnaire.compose.components

import h3.c0_2
import h3.e_2
import h3.f_2
import h3.v_2

/**
 * Same links as AnchorEndConstraint: h() to anchor.b() and a() to f().d().
 */
internal class EndConstraint(val anchor: f_2) : (e_2) -> Unit {

    override fun invoke(constraint: e_2) {
        v_2.b(constraint.h(), anchor.b(), 0.0f, 0.0f, 6, null)
        c0_2.b(constraint.a(), constraint.f().d(), 0.0f, 0.0f, 6, null)
    }
}
