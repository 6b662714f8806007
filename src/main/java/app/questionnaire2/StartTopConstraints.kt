package app.questionnaire2


import androidx.constraintlayout.compose.ConstrainScope as e_2

/**
 * This differs from EndTopConstraints only in its first link, which joins start to parent.start.
 */
internal object StartTopConstraints : Function1<e_2, Unit> {
    fun applyConstraints(constrainAs: e_2) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        constrainAs.top.linkTo(constrainAs.parent.top)
    }

    override fun invoke(constrainAs: e_2) {
        applyConstraints(constrainAs)
    }
}
