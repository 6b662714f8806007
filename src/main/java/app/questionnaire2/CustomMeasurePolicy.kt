@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.questionnaire2

import androidx.compose.ui.unit.Constraints
import androidx.compose.runtime.MutableState

import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope

/**
 * Measure policy that measures through [helper] and places the children with [LayoutBlock].
 */
class CustomMeasurePolicy(
    private val stateReadBeforeMeasure: MutableState<*>,
    private val helper: Measurer,
    private val controller: ConstraintSetForInlineDsl,
    private val measureFlags: Int,
    private val stateReadAfterMeasure: MutableState<*>
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // Only read; the values themselves are not used
        stateReadBeforeMeasure.value
        // The same measurables and measureFlags go to helper.performMeasure. The state reads before and after
        // it keep that order.
        val measureResult = helper.performMeasure(constraints, layoutDirection, controller, measurables, measureFlags)
        stateReadAfterMeasure.value
        // The size comes from measureResult's width and height. LayoutBlock gets the same
        // list, so only measured children are placed.
        return layout(measureResult.width, measureResult.height, placementBlock = LayoutBlock(helper, measurables))
    }
}
