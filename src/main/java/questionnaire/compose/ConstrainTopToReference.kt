/*
 * Builds a constrainAs block from a layout reference. Invoking the block links the constrained
 * composable's top to that reference's bottom, which stacks the composable beneath the reference.
 */
package questionnaire.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainTopToReference(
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
