package questionnaire.certificate

import h3.e_2
import h3.f_2
import h3.v_2

/**
 * Makes the same v_2.b call as the other two constraint blocks; only ref differs.
 */
class AttachmentConstraintBlock3(private val ref: f_2) : (e_2) -> Unit {
    private val applyConstraints: e_2.() -> Unit = {
        v_2.b(h(), ref.b(), 0f, 0f, 6, null)
    }

    override fun invoke(scope: e_2) {
        applyConstraints(scope)
    }
}
