/*
 * Placement block that QuantityMeasurePolicy returns. It places the same measurables with the same
 * Measurer that has just run performMeasure on them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.compose.components

import androidx.constraintlayout.compose.Measurer
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable

class LayoutMeasurer(val measurer: Measurer, val measurables: List<Measurable>) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) {
        with(measurer) { scope.performLayout(measurables) }
    }
}
