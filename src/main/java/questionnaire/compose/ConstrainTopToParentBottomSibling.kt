/*
 * Links the constrained composable's top to the parent's bottom edge, so it starts where the
 * layout itself ends. The object keeps no state.
 */
package questionnaire.compose

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainTopToParentBottomSibling : Function1<ConstrainScope, Unit> {
    private fun applyConstraints(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(anchor = parent.bottom)
        }
    }

    public override operator fun invoke(scope: ConstrainScope) {
        applyConstraints(constrainAs = scope)
    }
}
