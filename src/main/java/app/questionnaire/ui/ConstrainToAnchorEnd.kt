/*
 * Pins a composable's start to the given anchor's end with zero margin and gone margin, the same
 * as ConstrainStartToAnchorEnd.
 */
package app.questionnaire.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp

internal class ConstrainToAnchorEnd(private val anchor: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(anchor.end, 0.dp, 0.dp)
    }
}
