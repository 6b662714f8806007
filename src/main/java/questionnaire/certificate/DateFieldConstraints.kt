/*
 * Places an element directly below the anchor reference and lines up its start edge with the
 * parent's start. No end, bottom or size constraints are set.
 */
package questionnaire.certificate

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class DateFieldConstraints(private val anchorReference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(anchorReference.bottom)
        constrainScope.start.linkTo(constrainScope.parent.start)
    }
}
