/*
 * Constrains only a child's top edge, to the bottom of anchor, and leaves every other edge free;
 * ConstrainStartAndTop adds a start link to this same rule.
 */
package questionnaire.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Links top to anchor.bottom, with both numeric arguments 0.
 */
internal class ConstrainTopLambda(private val anchor: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(anchor.bottom)
    }
}
