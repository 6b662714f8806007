package app.questionnaire.ui

import androidx.constraintlayout.compose.ConstrainScope as e_2
import androidx.constraintlayout.compose.ConstrainedLayoutReference as f_2

/**
 * Start is tied to the captured anchor and end to the parent. Mask 6 leaves both margins at their
 * defaults.
 */
class ConstrainStartEndLambda(
    private val anchor: f_2,
) : Function1<e_2, Unit> {
    override fun invoke(constrainAs: e_2) {
        constrainAs.start.linkTo(anchor.end)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
