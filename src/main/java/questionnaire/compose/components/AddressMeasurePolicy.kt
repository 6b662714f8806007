@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.compose.components

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.runtime.MutableState as f1_2
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl as o_2
import androidx.constraintlayout.compose.Measurer as y_2
import androidx.compose.ui.layout.Measurable as e0_2
import androidx.compose.ui.layout.MeasurePolicy as f0_2
import androidx.compose.ui.layout.MeasureResult as g0_2
import androidx.compose.ui.layout.MeasureScope as h0_2

class AddressMeasurePolicy(
    private val flag: f1_2<*>,
    private val layoutState: y_2,
    private val density: o_2,
    private val id: Int,
    private val expanded: f1_2<*>
) : f0_2 {

    override fun h0_2.measure(measurables: List<e0_2>, constraints: Constraints): g0_2 {
        // Read only for the read itself; the value is discarded.
        flag.value
        // Width and height come back in one IntSize.
        val measureResult: IntSize = layoutState.performMeasure(
            constraints,
            layoutDirection,
            density,
            measurables,
            id
        )
        expanded.value
        // Placement is deferred to AddressLayoutPlacement with the same measurables list.
        return layout(measureResult.width, measureResult.height, placementBlock = AddressLayoutPlacement(layoutState, measurables))
    }
}
