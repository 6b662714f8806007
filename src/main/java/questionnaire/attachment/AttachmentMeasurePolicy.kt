@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.attachment

import androidx.compose.ui.unit.Constraints
import androidx.compose.runtime.MutableState as f1_2

import androidx.constraintlayout.compose.ConstraintSetForInlineDsl as o_2
import androidx.constraintlayout.compose.Measurer as y_2

import androidx.compose.ui.layout.Measurable as e0_2
import androidx.compose.ui.layout.MeasurePolicy as f0_2
import androidx.compose.ui.layout.MeasureResult as g0_2
import androidx.compose.ui.layout.MeasureScope as h0_2

class AttachmentMeasurePolicy(
    private val flow: f1_2<*>,
    private val helper: y_2,
    private val scope: o_2,
    private val measureScope: Int,
    private val state: f1_2<*>
) : f0_2 {
    /**
     * Both size arguments to layout come from the single helper.performMeasure result. Placement is deferred
     * to LayoutMeasureLambda over the same measurables list.
     */
    override fun h0_2.measure(measurables: List<e0_2>, constraints: Constraints): g0_2 {
        // 1. Track state
        flow.value
        // 2. Apply constraints
        val result = helper.performMeasure(constraints, layoutDirection, scope, measurables, measureScope)
        // 3. Return layout dimensions
        state.value
        return layout(result.width, result.height, placementBlock = LayoutMeasureLambda(helper, measurables))
    }
}
