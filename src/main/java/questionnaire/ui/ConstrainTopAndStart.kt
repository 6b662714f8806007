package questionnaire.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * The top constraint uses the captured anchor. The start constraint uses parent.start.
 */
internal class ConstrainTopAndStart(private val anchor: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainTopAndStart(constrainAs)
    }

    private fun constrainTopAndStart(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(this.anchor.bottom)
        constrainAs.start.linkTo(constrainAs.parent.start)
    }
}
