/*
 * Shared, stateless constraint block whose body applies nothing to its scope.
 */
package questionnaire.compose.components

import androidx.constraintlayout.compose.ConstrainScope

object EmptyConstraintBlock : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        // Adds no constraints
    }
}
