/*
 * Stateless constraint block, shared as a single object, that pins only the top edge to the
 * parent's top.
 */
package questionnaire.ui

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainTopToParentCopy:Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        top.linkTo(parent.top)

    }
}
