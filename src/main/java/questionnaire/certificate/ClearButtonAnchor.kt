/*
 * Constraint block that pins the element it is applied to at the top and start edges of its parent
 * layout.
 */
package questionnaire.certificate

import androidx.constraintlayout.compose.ConstrainScope

object ClearButtonAnchor : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        applyConstraints(scope)
    }

    fun applyConstraints(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
    }
}
