package questionnaire.compose.components

import h3.e_2
import h3.f_2
import h3.v_2

/**
 * Links constraint.h() to anchor.b(), with both margins zero.
 */
internal class AnchorConstraint(val anchor: f_2) : (e_2) -> Unit {
    override fun invoke(constraint: e_2) {
        v_2.b(constraint.h(), anchor.b(), 0.0f, 0.0f, 6, null)
    }
}
