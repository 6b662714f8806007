/*
 * Constrains an element so its start edge follows the anchor's end and its end edge meets the
 * parent's end, filling the space after the anchor.
 */
package questionnaire.compose.components

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstraintLinkBlock(private val anchor: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    /**
     * Start and end follow the layout direction, so in right-to-left layouts the element sits left
     * of the anchor.
     */
    override fun invoke(constrainScope: ConstrainScope) {
        // Link to the anchor reference
        constrainScope.start.linkTo(anchor.end)
        // Link to the parent
        constrainScope.end.linkTo(constrainScope.parent.end)
    }
}
