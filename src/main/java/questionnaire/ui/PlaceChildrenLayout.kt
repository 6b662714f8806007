@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.ui

import androidx.constraintlayout.compose.Measurer
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable

/**
 * Placement callback that leaves all positioning of the measurables to helper.performLayout.
 * Holds the measurables from the measure pass so that placement uses that same list.
 */
class PlaceChildrenLayout(private val helper: Measurer, private val measurables: List<Measurable>) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        with(helper) { placementScope.performLayout(measurables) }
    }
}
