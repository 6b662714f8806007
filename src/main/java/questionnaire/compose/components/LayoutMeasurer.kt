@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.compose.components

import androidx.constraintlayout.compose.Measurer as y_2
import androidx.compose.ui.layout.Measurable as e0_2
import androidx.compose.ui.layout.Placeable as t0_2

/**
 * Placement uses the same measurer and measurables list as the measure pass.
 */
class LayoutMeasurer(val measurer: y_2, val measurables: List<e0_2>) : (t0_2.PlacementScope) -> Unit {

    override fun invoke(scope: t0_2.PlacementScope) {
        with(measurer) { scope.performLayout(measurables) }
    }
}
