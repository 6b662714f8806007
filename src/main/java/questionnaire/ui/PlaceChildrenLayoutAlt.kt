@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.ui

import androidx.constraintlayout.compose.Measurer as y_2
import androidx.compose.ui.layout.Measurable as e0_2
import androidx.compose.ui.layout.Placeable as t0_2

/**
 * Placement callback that leaves all positioning to helper.performLayout.
 */
class PlaceChildrenLayoutAlt(
	private val helper: y_2,
	private val measurables: List<e0_2>
) : (t0_2.PlacementScope) -> Unit {
	override fun invoke(placementScope: t0_2.PlacementScope) {
		with(helper) { placementScope.performLayout(measurables) }
	}
}
