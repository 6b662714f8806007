/*
 * Stateless constraint block that pins a composable's top edge to its parent's top and leaves
 * other edges free.
 */
package questionnaire.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainTopToParent : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainTopToParent(constrainAs)
    }

    private fun constrainTopToParent(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
    }
}
