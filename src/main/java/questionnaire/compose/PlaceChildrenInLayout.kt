/*
 * A placement block for a constraint layout that hands the children to the Measurer. The
 * suppressions relax visibility checks so that Measurer's layout members can be called.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.compose

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

/** Places the measured children of a constraint layout. */
public class PlaceChildrenInLayout(
    private val measurer: Measurer,
    private val measurables: List<Measurable>,
) : Function1<Placeable.PlacementScope, Unit> {
    /**
     * performLayout places each measurable from what the measurer computed while measuring. These
     * measurables must already have been measured by this measurer.
     */
    private fun placeChildren(layout: Placeable.PlacementScope) {
        with(measurer) {
            layout.performLayout(measurables)
        }
    }

    public override operator fun invoke(scope: Placeable.PlacementScope) {
        placeChildren(layout = scope)
    }
}
