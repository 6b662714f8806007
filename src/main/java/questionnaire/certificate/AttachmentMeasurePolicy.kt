@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.certificate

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
 * Measures through helper.performMeasure and places through helper.performLayout, giving both the same measurables list.
 * mode and resolver are used only during measurement. stateA is read before helper.performMeasure and stateE
 * after it.
 */
class AttachmentMeasurePolicy(
    private val stateA: MutableState<*>,
    private val helper: Measurer,
    private val resolver: ConstraintSetForInlineDsl,
    private val mode: Int,
    private val stateE: MutableState<*>,
) : MeasurePolicy {
    private val measure: MeasureScope.(
        List<Measurable>,
        Constraints
    ) -> MeasureResult = { measurables, constraints ->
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

    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        return measure.invoke(
            this,
            measurables,
            constraints
        )
    }
}
