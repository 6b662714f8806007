package questionnaire.ui

import androidx.constraintlayout.compose.ConstrainScope

/**
 * A stateless singleton applying both constraints, both taken from the parent.
 */
internal object ConstrainTopAndStartToParent : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainTopAndStartToParent(constrainAs)
    }

    private fun constrainTopAndStartToParent(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
    }
}
