package app.questionnaire2


import androidx.constraintlayout.compose.ConstrainScope

/**
 * This differs from EndTopConstraints only in its first link, which joins start to parent.start.
 */
internal object StartTopConstraints : Function1<ConstrainScope, Unit> {
    fun applyConstraints(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        constrainAs.top.linkTo(constrainAs.parent.top)
    }

    override fun invoke(constrainAs: ConstrainScope) {
        applyConstraints(constrainAs)
    }
}
