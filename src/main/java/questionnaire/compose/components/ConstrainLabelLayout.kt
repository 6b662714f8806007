/*
 * Constraint block that pins a composable's top edge to the top of its parent ConstraintLayout;
 * invoking it simply calls constrainLabel.
 */
package questionnaire.compose.components

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainLabelLayout : (ConstrainScope) -> Unit {
    fun constrainLabel(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
    }

    override fun invoke(scope: ConstrainScope) {
        constrainLabel(scope)
    }
}
