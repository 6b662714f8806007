@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.certificate

import androidx.compose.ui.unit.Constraints
import androidx.compose.runtime.MutableState as f1_2
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl as o_2
import androidx.constraintlayout.compose.Measurer as y_2
import androidx.compose.ui.layout.Measurable as e0_2
import androidx.compose.ui.layout.MeasurePolicy as f0_2
import androidx.compose.ui.layout.MeasureResult as g0_2
import androidx.compose.ui.layout.MeasureScope as h0_2
import androidx.compose.ui.layout.Placeable as t0_2

class DateFieldMeasurePolicy(
    private val contentTracker: f1_2<Unit>,
    private val measurer: y_2,
    private val constraintSet: o_2,
    private val optimizationLevel: Int,
    private val remeasureRequested: f1_2<Boolean>,
) : f0_2 {
    override fun h0_2.measure(measurables: List<e0_2>, constraints: Constraints): g0_2 {
        // Reading the states subscribes this measure pass to their changes.
        contentTracker.value
        val layoutSize = measurer.performMeasure(constraints, layoutDirection, constraintSet, measurables, optimizationLevel)
        // The value is discarded. Reading it makes a flip from ToggleVisibility rerun this
        // measure.
        remeasureRequested.value
        // The size comes from layoutSize, and placement reuses the same measurables, so exactly
        // what was measured gets placed.
        return layout(layoutSize.width, layoutSize.height, placementBlock = DateFieldPlacement(measurer, measurables))
    }
}

class DateFieldPlacement(
    private val measurer: y_2,
    private val measurables: List<e0_2>,
) : (t0_2.PlacementScope) -> Unit {

    override fun invoke(placementScope: t0_2.PlacementScope) {
        with(measurer) { placementScope.performLayout(measurables) }
    }
}
