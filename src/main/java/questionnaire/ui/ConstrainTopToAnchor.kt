package questionnaire.ui

import androidx.constraintlayout.compose.ConstrainScope as e_2
import androidx.constraintlayout.compose.ConstrainedLayoutReference as f_2

/**
 * The anchor is fixed at construction, so each anchor needs its own instance.
 * Keep this in step with ConstrainTopToAnchorCopy, which has the same body.
 */
internal class ConstrainTopToAnchor(private val anchor: f_2) : (e_2) -> Unit {
    override fun invoke(constrainAs: e_2) {
        constrainTopToAnchor(constrainAs)
    }

    private fun constrainTopToAnchor(constrainAs: e_2) {
        constrainAs.top.linkTo(this.anchor.bottom)
    }
}
