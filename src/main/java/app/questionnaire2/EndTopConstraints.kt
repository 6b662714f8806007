package app.questionnaire2


import androidx.constraintlayout.compose.ConstrainScope

/**
 * Uses the same bottom and top links as StartTopConstraints; the first link joins end to parent.end.
 */
internal object EndTopConstraints : Function1<ConstrainScope, Unit> {
    fun applyConstraints(constrainAs: ConstrainScope) {
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        constrainAs.top.linkTo(constrainAs.parent.top)
    }

    override fun invoke(constrainAs: ConstrainScope) {
        applyConstraints(constrainAs)
    }
}
