/*
 * Anchors a constrained composable's top edge to its parent's top, so it can be passed wherever a
 * ConstrainScope lambda is expected.
 */
package app.questionnaire2

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainTopAnchor : Function1<ConstrainScope, Unit> {
    fun constrainTop(constrainScope: ConstrainScope) {
        val parentRef = constrainScope.parent
        constrainScope.top.linkTo(parentRef.top)
    }

    override fun invoke(constrainScope: ConstrainScope) {
        constrainTop(constrainScope)
    }

}
