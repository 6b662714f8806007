package questionnaire.ui

import androidx.constraintlayout.compose.ConstrainScope as e_2

/**
 * Keep this in step with ConstrainTopToParent, which has the same body.
 */
object ConstrainTopToParentCopy:Function1<e_2, Unit> {
    override fun invoke(scope: e_2) = with(scope) {
        top.linkTo(parent.top)

    }
}
