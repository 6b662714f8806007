/*
 * Supplies a constrainAs block that links a composable's start to the anchor's end, with zero
 * margin and zero gone margin.
 */
package app.questionnaire.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp

internal class ConstrainStartToAnchorEnd(private val anchor: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(anchor.end, 0.dp, 0.dp)
    }
}
