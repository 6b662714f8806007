@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.certificate

import androidx.compose.ui.unit.Constraints
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl as o_2
import androidx.constraintlayout.compose.Measurer as y_2
import androidx.compose.ui.layout.Measurable as e0_2
import androidx.compose.ui.layout.MeasurePolicy as f0_2
import androidx.compose.ui.layout.MeasureResult as g0_2
import androidx.compose.ui.layout.MeasureScope as h0_2
import androidx.compose.ui.layout.Placeable as t0_2

/**
 * Measures through helper.performMeasure and places through helper.performLayout, giving both the same measurables list.
 * mode and resolver are used only during measurement. stateA is read before helper.performMeasure and stateE
 * after it.
 */
class AttachmentMeasurePolicy(
    private val stateA: MutableState<*>,
    private val helper: y_2,
    private val resolver: o_2,
    private val mode: Int,
    private val stateE: MutableState<*>,
) : f0_2 {
    private val measure: h0_2.(
        List<e0_2>,
        Constraints
    ) -> g0_2 = { measurables, constraints ->
        // Reading the states makes this measure pass observe them.
        stateA.value
        val size = helper.performMeasure(
            constraints,
            layoutDirection,
            resolver,
            measurables,
            mode
        )
        stateE.value
        layout(size.width, size.height, placementBlock = {
            with(helper) { performLayout(measurables) }
        })
    }

    override fun h0_2.measure(measurables: List<e0_2>, constraints: Constraints): g0_2 {
        return measure.invoke(
            this,
            measurables,
            constraints
        )
    }
}
