@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.ui

import androidx.compose.ui.unit.Constraints
import androidx.compose.runtime.MutableState as f1_2
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl as o_2
import androidx.constraintlayout.compose.Measurer as y_2
import androidx.compose.ui.layout.Measurable as e0_2
import androidx.compose.ui.layout.MeasurePolicy as f0_2
import androidx.compose.ui.layout.MeasureResult as g0_2
import androidx.compose.ui.layout.MeasureScope as h0_2
import androidx.compose.ui.layout.Placeable as t0_2

/**
 * Measures children through helper.performMeasure with the remembered constraint set and optimization level,
 * then sizes the layout from the result.
 */
class ConstraintMeasurePolicy(
    private val remeasureState: f1_2<Unit>,
    private val helper: y_2,
    private val constraints: o_2,
    private val optimizationLevel: Int,
    private val toggleState: f1_2<Boolean>
) : f0_2 {

    override fun h0_2.measure(measurables: List<e0_2>, parentConstraints: Constraints): g0_2 {
        // Reading the states subscribes this measurement to their changes
        remeasureState.value
        val layoutSize = helper.performMeasure(
            parentConstraints,
            layoutDirection,
            constraints,
            measurables,
            optimizationLevel
        )
        // This is read after helper.performMeasure, so flipping the toggle also forces a new measurement.
        toggleState.value

        // Both dimensions come from layoutSize, and placement is handed to PlaceChildrenLayout.
        return layout(layoutSize.width, layoutSize.height, placementBlock = PlaceChildrenLayout(helper, measurables))
    }

    /**
     * Places with the same measurer and the same measurables list that measure just measured, so the two
     * must stay paired.
     */
    class ContentLayoutBlock(
        private val measurer: y_2,
        private val measurables: List<e0_2>
    ) : (t0_2.PlacementScope) -> Unit {

        override fun invoke(scope: t0_2.PlacementScope) {
            applyLayout(scope)
        }

        fun applyLayout(scope: t0_2.PlacementScope) {
            with(measurer) { scope.performLayout(measurables) }
        }
    }
}
