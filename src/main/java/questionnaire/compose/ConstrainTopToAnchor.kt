/*
 * Supplies a constrainAs block that links a composable's top edge to the bottom edge of the
 * reference passed in, so the composable sits directly below that reference with no margin.
 */
package questionnaire.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainTopToAnchor(
    private val reference: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
    private fun applyConstraints(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(anchor = reference.bottom)
        }
    }

    public override operator fun invoke(scope: ConstrainScope) {
        applyConstraints(constrainAs = scope)
    }
}
