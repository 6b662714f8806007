package questionnaire.ui

import androidx.constraintlayout.compose.ConstrainScope as e_2

/**
 * A stateless singleton applying both constraints, both taken from the parent.
 */
internal object ConstrainTopAndStartToParent : (e_2) -> Unit {
    override fun invoke(constrainAs: e_2) {
        constrainTopAndStartToParent(constrainAs)
    }

    private fun constrainTopAndStartToParent(constrainAs: e_2) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
    }
}
