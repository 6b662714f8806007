/*
 * A constrainAs block that links a composable's top edge to the parent's bottom edge. It holds no
 * state, so one instance serves every call.
 */
package questionnaire.compose

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainTopToParentBottom : Function1<ConstrainScope, Unit> {
    private fun applyConstraints(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(anchor = parent.bottom)
        }
    }

    public override operator fun invoke(scope: ConstrainScope) {
        applyConstraints(constrainAs = scope)
    }
}
