@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.questionnaire2

import androidx.compose.ui.unit.Constraints
import androidx.compose.runtime.MutableState as f1_2

import androidx.constraintlayout.compose.ConstraintSetForInlineDsl as o_2
import androidx.constraintlayout.compose.Measurer as y_2

import androidx.compose.ui.layout.Measurable as e0_2
import androidx.compose.ui.layout.MeasurePolicy as f0_2
import androidx.compose.ui.layout.MeasureResult as g0_2
import androidx.compose.ui.layout.MeasureScope as h0_2

/**
 * Measure policy that measures through [helper] and places the children with [LayoutBlock].
 */
class CustomMeasurePolicy(
    private val stateReadBeforeMeasure: f1_2<*>,
    private val helper: y_2,
    private val controller: o_2,
    private val measureFlags: Int,
    private val stateReadAfterMeasure: f1_2<*>
) : f0_2 {
    override fun h0_2.measure(measurables: List<e0_2>, constraints: Constraints): g0_2 {
        // Only read; the values themselves are not used
        stateReadBeforeMeasure.value
        // The same measurables and measureFlags go to helper.performMeasure. The state reads before and after
        // it keep that order.
        val measureResult = helper.performMeasure(constraints, layoutDirection, controller, measurables, measureFlags)
        stateReadAfterMeasure.value
        // The size comes from measureResult via f3.o_2.g and f3.o_2.f. LayoutBlock gets the same
        // list, so only measured children are placed.
        return layout(measureResult.width, measureResult.height, placementBlock = LayoutBlock(helper, measurables))
    }
}
