/*
 * Reusable constraint block pinning a composable's bottom edge to its parent's bottom.
 */
package app.questionnaire2

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainToParentBottom : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
