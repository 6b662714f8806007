/*
 * Measure policy for the nested layout that TooltipSection builds. Each pass reads first, runs
 * performMeasure with the stored constraint set and flags, reads second, and then reports the
 * measured size. TooltipSection passes its Unit tracker as first and the expanded flag as second.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.compose.components

import androidx.compose.ui.unit.Constraints
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope

class QuantityMeasurePolicy(
    val first: MutableState<*>,
    val layout: Measurer,
    val constraintSet: ConstraintSetForInlineDsl,
    val flags: Int,
    val second: MutableState<*>
) : MeasurePolicy {

    @Suppress("UNCHECKED_CAST")
    override fun MeasureScope.measure(measurables: List<Measurable>, contraints: Constraints): MeasureResult {

        // requesting states to remeasure
        first.value
        val size =
            layout.performMeasure(contraints, layoutDirection, constraintSet, measurables, flags)
        second.value

        // Width and height come straight from performMeasure's result, and LayoutMeasurer reuses
        // the same Measurer to place the children.
        return layout(size.width, size.height, placementBlock = LayoutMeasurer(layout, measurables))
    }
}
