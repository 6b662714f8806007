/*
 * Constraint block that places an element directly below refs, with its top linked to the bottom
 * edge of refs and its start aligned with the parent's start.
 */
package questionnaire.certificate

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstraintBinder(private val refs: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        applyConstraints(scope)
    }

    fun applyConstraints(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(refs.bottom)
        constrainAs.start.linkTo(constrainAs.parent.start)
    }
}
