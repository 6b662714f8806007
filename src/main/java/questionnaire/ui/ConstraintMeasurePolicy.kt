@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.ui

import androidx.compose.ui.unit.Constraints
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable

/**
 * Measures children through helper.performMeasure with the remembered constraint set and optimization level,
 * then sizes the layout from the result.
 */
class ConstraintMeasurePolicy(
    private val remeasureState: MutableState<Unit>,
    private val helper: Measurer,
    private val constraints: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val toggleState: MutableState<Boolean>
) : MeasurePolicy {

    override fun MeasureScope.measure(measurables: List<Measurable>, parentConstraints: Constraints): MeasureResult {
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
        private val measurer: Measurer,
        private val measurables: List<Measurable>
    ) : (Placeable.PlacementScope) -> Unit {

        override fun invoke(scope: Placeable.PlacementScope) {
            applyLayout(scope)
        }

        fun applyLayout(scope: Placeable.PlacementScope) {
            with(measurer) { scope.performLayout(measurables) }
        }
    }
}
