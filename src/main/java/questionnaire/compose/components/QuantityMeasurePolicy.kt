@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.compose.components

import androidx.compose.ui.unit.Constraints
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl as o_2
import androidx.constraintlayout.compose.Measurer as y_2
import androidx.compose.ui.layout.Measurable as e0_2
import androidx.compose.ui.layout.MeasurePolicy as f0_2
import androidx.compose.ui.layout.MeasureResult as g0_2
import androidx.compose.ui.layout.MeasureScope as h0_2

class QuantityMeasurePolicy(
    val first: MutableState<*>,
    val layout: y_2,
    val constraintSet: o_2,
    val flags: Int,
    val second: MutableState<*>
) : f0_2 {

    /**
     * Reading first before measuring and second after makes a change to either state trigger a new
     * measure.
     */
    @Suppress("UNCHECKED_CAST")
    override fun h0_2.measure(measurables: List<e0_2>, contraints: Constraints): g0_2 {

        // requesting states to remeasure
        first.value
        val size =
            layout.performMeasure(contraints, layoutDirection, constraintSet, measurables, flags)
        second.value

        // Both layout dimensions come from the single size value returned by i().
        return layout(size.width, size.height, placementBlock = LayoutMeasurer(layout, measurables))
    }
}
