package app.questionnaire.ui

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Links an anchor of constrainAs to the matching anchor of its parent.
 */
object ConstrainToParentLambda : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        // The trailing 6 and null are Kotlin's default-argument call form, so both float slots
        // take their declared defaults, not the literal 0f.
        constrainAs.top.linkTo(constrainAs.parent.top)
    }
}
