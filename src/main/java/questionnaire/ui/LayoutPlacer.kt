@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.ui

import androidx.constraintlayout.compose.Measurer as y_2
import androidx.compose.ui.layout.Measurable as e0_2
import androidx.compose.ui.layout.Placeable as t0_2

/**
 * Places with the same measurer and measurables list used for measuring, so both must come from
 * the same pass.
 */
class LayoutPlacer(
    private val measurer: y_2,
    private val measurables: List<e0_2>
) : (t0_2.PlacementScope) -> Unit {

    override fun invoke(scope: t0_2.PlacementScope) {
        placeChildren(scope)
    }

    fun placeChildren(scope: t0_2.PlacementScope) {
        with(measurer) { scope.performLayout(measurables) }
    }
}
