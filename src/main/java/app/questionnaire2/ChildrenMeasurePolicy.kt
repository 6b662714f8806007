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

class ChildrenMeasurePolicy(
    private val layoutState: f1_2<*>,
    private val measurer: y_2,
    private val constraintState: o_2,
    private val optimization: Int,
    private val contentState: f1_2<*>
) : f0_2 {
    override fun h0_2.measure(measurables: List<e0_2>, constraints: Constraints): g0_2 {
        // Value read and discarded before measuring. contentState is read the same way afterwards.
        layoutState.value
        val measurerResult = measurer.performMeasure(
            constraints, layoutDirection, constraintState,
            measurables, optimization
        )

        contentState.value
        // Size comes from the measurer result. Placement is deferred to ChildPlacer with the same
        // measurables.
        return layout(width = measurerResult.width, height = measurerResult.height,
            placementBlock = ChildPlacer(measurer, measurables)
        )
    }
}
