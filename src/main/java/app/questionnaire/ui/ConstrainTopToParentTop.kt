/*
 * Links the constrained element's top to its parent's top, setting no other edge.
 */
package app.questionnaire.ui

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainTopToParentTop : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
    }
}
