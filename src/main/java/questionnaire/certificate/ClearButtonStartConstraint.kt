/*
 * Constraint block that aligns an element's top with the parent's top and starts it right after
 * the end edge of refs, placing it beside that reference.
 */
package questionnaire.certificate

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ClearButtonStartConstraint(private val refs: ConstrainedLayoutReference): (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        applyConstraints(scope)
    }

    fun applyConstraints(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(refs.end)
    }
}
