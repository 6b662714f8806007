/*
 * Anchors a constrained composable's bottom edge to its parent's bottom, so it can be passed
 * wherever a ConstrainScope lambda is expected.
 */
package app.questionnaire2

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainBottomAnchor : Function1<ConstrainScope, Unit> {
    fun constrainBottom(constrainScope: ConstrainScope) {
        val parentRef = constrainScope.parent
        constrainScope.bottom.linkTo(parentRef.bottom)
    }

    override fun invoke(constrainScope: ConstrainScope) {
        constrainBottom(constrainScope)
    }

}
