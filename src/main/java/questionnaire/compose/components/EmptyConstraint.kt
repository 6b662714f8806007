package questionnaire.compose.components

import androidx.constraintlayout.compose.ConstrainScope as e_2

/**
 * Adds no constraints, for placements that need a reference but no links.
 */
internal object EmptyConstraint : (e_2) -> Unit {
    override fun invoke(constraint: e_2) {
    }
}
