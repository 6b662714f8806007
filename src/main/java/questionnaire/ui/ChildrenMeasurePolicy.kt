/*
 * Measures and places constraint-layout children by handing both steps to one Measurer.
 * performMeasure receives the constraints, the layout direction, the constraint set, the children
 * and optimizationLevel. Its width and height then size the layout, whose placement block calls
 * performLayout on the same list. Both MutableState fields are read around the measure call only
 * so that their values are accessed.
 */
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

class ChildrenMeasurePolicy(
    private val firstState: MutableState<Unit>,
    private val measurer: Measurer,
    private val constraintSetState: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val secondState: MutableState<Boolean>
) : MeasurePolicy {

    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // Read before measuring, only for the access; the value is discarded.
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
            // Runs at placement time, after performMeasure has been called on this same measurer
            // instance for these measurables.
            with(measurer) { this.performLayout(measurables) }
        }
    }
}
