package questionnaire.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * The anchor is fixed at construction, so each anchor needs its own instance.
 * Keep this in step with ConstrainTopToAnchorCopy, which has the same body.
 */
internal class ConstrainTopToAnchor(private val anchor: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainTopToAnchor(constrainAs)
    }

    private fun constrainTopToAnchor(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(this.anchor.bottom)
    }
}
