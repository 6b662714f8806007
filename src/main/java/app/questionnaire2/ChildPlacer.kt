/*
 * Runs the placement pass of a constraint layout: when invoked with a placement scope, it calls
 * measurer.performLayout on that scope for the measurables it was built with.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.questionnaire2

import androidx.constraintlayout.compose.Measurer
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable

/**
 * Placement step that hands every measurable, in list order, to measurer.performLayout.
 */
class ChildPlacer(
    private val measurer: Measurer, private val measurables: List<Measurable>
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(layout: Placeable.PlacementScope) {
        // performLayout is an extension declared inside Measurer, so with(measurer) is needed to
        // call it on layout.
        with(measurer) { layout.performLayout(measurables) }
    }
}
