package questionnaire.certificate

import h3.c0_2
import h3.v_2

/**
 * This links one anchor to anchorReference and the other to a reference taken from the scope
 * itself.
 */
internal class DateFieldConstraints(private val anchorReference: h3.f_2) : (h3.e_2) -> Unit {

    override fun invoke(constrainScope: h3.e_2) {
        v_2.b(constrainScope.h(), anchorReference.b(), 0.0f, 0.0f, 6, null)
        c0_2.b(constrainScope.a(), constrainScope.f().d(), 0.0f, 0.0f, 6, null)
    }
}
