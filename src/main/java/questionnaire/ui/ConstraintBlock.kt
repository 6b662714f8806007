/*
 * Supplies a reusable constrainAs block that links an element's top to the given reference's
 * bottom and its bottom to the parent's bottom. With both vertical edges linked, the default bias
 * centres it in that span.
 */
package questionnaire.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstraintBlock(private val reference: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = applyConstraints(constrainAs)

    fun applyConstraints(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(reference.bottom)
            bottom.linkTo(parent.bottom)
        }
    }
}
