package questionnaire.ui

import androidx.constraintlayout.compose.ConstrainScope as e_2

/**
 * A stateless singleton, so one instance serves every call site.
 */
internal object ConstrainTopToParent : (e_2) -> Unit {
    override fun invoke(constrainAs: e_2) {
        constrainTopToParent(constrainAs)
    }

    private fun constrainTopToParent(constrainAs: e_2) {
        constrainAs.top.linkTo(constrainAs.parent.top)
    }
}
