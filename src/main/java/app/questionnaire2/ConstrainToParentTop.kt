/*
 * Reusable constraint block pinning a composable's top edge to its parent's top.
 */
package app.questionnaire2

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainToParentTop : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
    }
}
