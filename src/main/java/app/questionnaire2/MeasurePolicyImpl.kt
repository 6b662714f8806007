/*
 * Measure policy for a ConstraintLayout that delegates to an internal Measurer. The measure step
 * computes the layout size from the constraint set and the chosen mode, and the placement block
 * then positions the children from that same measurement. Reading the two states inside measure
 * subscribes this pass to them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.questionnaire2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer

@Suppress("NAME_SHADOWING")
internal class MeasurePolicyImpl(
    private val beforeMeasure: MutableState<*>,
    private val measurer: Measurer,
    private val constraintState: ConstraintSetForInlineDsl,
    private val mode: Int,
    private val afterMeasure: MutableState<*>,
) : MeasurePolicy {

    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // The state is only read so that a change to it triggers a new measurement
        beforeMeasure.value
        // performMeasure must run before performLayout, which places the children from the results
        // it stores.
        val size = measurer.performMeasure(constraints, layoutDirection, constraintState, measurables, mode)
        afterMeasure.value
        return layout(size.width, size.height) {
            with(measurer) { performLayout(measurables) }
        }
    }
}
