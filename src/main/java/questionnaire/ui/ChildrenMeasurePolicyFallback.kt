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

class ChildrenMeasurePolicyFallback(
    private val firstState: f1_2<Unit>,
    private val measurer: y_2,
    private val constraintSetState: o_2,
    private val optimizationLevel: Int,
    private val secondState: f1_2<Boolean>
) : f0_2 {
    override fun h0_2.measure(measurables: List<e0_2>, constraints: Constraints): g0_2 {
        // Read only for the access itself; the value is discarded.
        firstState.value
        val measureResult = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSetState,
            measurables,
            optimizationLevel
        )
        // Also read only for the access, after measurer.performMeasure has returned.
        secondState.value
        // Both size arguments come from measureResult; the block calls measurer.performLayout with the same
        // measurables.
        return layout(
            measureResult.width,
            measureResult.height
        ) {
            with(measurer) { this.performLayout(measurables) }
        }
    }
}
