/*
 * No-op constrain block: applying it adds no links.
 */
package questionnaire.compose.components

import androidx.constraintlayout.compose.ConstrainScope

internal object EmptyConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constraint: ConstrainScope) {
    }
}
