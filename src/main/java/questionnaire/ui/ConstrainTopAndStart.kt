package questionnaire.ui

import androidx.constraintlayout.compose.ConstrainScope as e_2
import androidx.constraintlayout.compose.ConstrainedLayoutReference as f_2

/**
 * The top constraint uses the captured anchor. The start constraint uses parent.start.
 */
internal class ConstrainTopAndStart(private val anchor: f_2) : (e_2) -> Unit {
    override fun invoke(constrainAs: e_2) {
        constrainTopAndStart(constrainAs)
    }

    private fun constrainTopAndStart(constrainAs: e_2) {
        constrainAs.top.linkTo(this.anchor.bottom)
        constrainAs.start.linkTo(constrainAs.parent.start)
    }
}
