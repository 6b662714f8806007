@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.attachment

import androidx.compose.ui.unit.Constraints
import androidx.compose.runtime.MutableState

import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope

class AttachmentMeasurePolicy(
    private val flow: MutableState<*>,
    private val helper: Measurer,
    private val scope: ConstraintSetForInlineDsl,
    private val measureScope: Int,
    private val state: MutableState<*>
) : MeasurePolicy {
    /**
     * Both size arguments to layout come from the single helper.performMeasure result. Placement is deferred
     * to LayoutMeasureLambda over the same measurables list.
     */
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // 1. Track state
        flow.value
        // 2. Apply constraints
        val result = helper.performMeasure(constraints, layoutDirection, scope, measurables, measureScope)
        // 3. Return layout dimensions
        state.value
        return layout(result.width, result.height, placementBlock = LayoutMeasureLambda(helper, measurables))
    }
}
