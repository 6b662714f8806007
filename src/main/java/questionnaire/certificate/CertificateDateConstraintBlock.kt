/*
 * Constraint block that links the constrained element's top to the bottom of the given reference,
 * placing it directly below.
 */
package questionnaire.certificate

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class CertificateDateConstraintBlock(
    private val ref1: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        it.top.linkTo(ref1.bottom)
    }
}
