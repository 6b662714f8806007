@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.questionnaire2

import androidx.constraintlayout.compose.Measurer as y_2
import androidx.compose.ui.layout.Measurable as e0_2
import androidx.compose.ui.layout.Placeable as t0_2

/**
 * Placement step that hands every measurable, in list order, to measurer.performLayout.
 */
class ChildPlacer(
    private val measurer: y_2, private val measurables: List<e0_2>
) : Function1<t0_2.PlacementScope, Unit> {
    override fun invoke(layout: t0_2.PlacementScope) {
        with(measurer) { layout.performLayout(measurables) }
    }
}
