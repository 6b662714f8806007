/*
 * Constrains two edges in one block. The composable's top follows the given reference's bottom,
 * and its start edge is tied to the parent's end edge, which is the right side in left-to-right
 * layouts.
 */
package questionnaire.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainTopToReferenceStartToParentEnd(
    private val reference: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
    private fun applyConstraints(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(anchor = reference.bottom)
            start.linkTo(anchor = parent.end)
        }
    }

    public override operator fun invoke(scope: ConstrainScope) {
        applyConstraints(constrainAs = scope)
    }
}
