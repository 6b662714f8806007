/*
 * Constraint block that places a composable directly below the anchor and lines its start up with
 * the parent's start edge.
 */
package questionnaire.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainTopAndStartToAnchor(private val anchor: ConstrainedLayoutReference):Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        top.linkTo(anchor.bottom)
        start.linkTo(parent.start)
    }
}
