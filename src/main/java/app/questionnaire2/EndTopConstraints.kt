package app.questionnaire2


import androidx.constraintlayout.compose.ConstrainScope as e_2

/**
 * Uses the same bottom and top links as StartTopConstraints; the first link joins end to parent.end.
 */
internal object EndTopConstraints : Function1<e_2, Unit> {
    fun applyConstraints(constrainAs: e_2) {
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        constrainAs.top.linkTo(constrainAs.parent.top)
    }

    override fun invoke(constrainAs: e_2) {
        applyConstraints(constrainAs)
    }
}
