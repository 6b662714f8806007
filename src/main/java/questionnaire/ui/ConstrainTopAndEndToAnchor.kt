package questionnaire.ui

import androidx.constraintlayout.compose.ConstrainScope as e_2
import androidx.constraintlayout.compose.ConstrainedLayoutReference as f_2

/**
 * The top constraint comes from the parent. The start constraint uses the captured anchor.
 */
internal class ConstrainTopAndEndToAnchor(private val anchor: f_2) : (e_2) -> Unit {
    override fun invoke(constrainAs: e_2) {
        constrainTopAndEndToAnchor(constrainAs)
    }

    private fun constrainTopAndEndToAnchor(constrainAs: e_2) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(anchor.end)
    }
}
