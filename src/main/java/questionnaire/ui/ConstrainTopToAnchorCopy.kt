package questionnaire.ui

import h3.e_2
import h3.f_2
import h3.v_2

/**
 * Keep this in step with ConstrainTopToAnchor, which has the same body.
 */
class ConstrainTopToAnchorCopy(private val anchor: f_2):Function1<e_2,Unit> {
    override fun invoke(scope: e_2) = with(scope){
        v_2.b(h(), anchor.b(), 0.0f, 0.0f, 6, null)
    }
}
