/*
 * Measures a constraint layout's children through a shared Measurer, then returns a layout whose
 * placement block is a ChildPlacer holding the same measurer and measurables. Measure therefore
 * has to run before placement for a given pass.
 */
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

class ChildrenMeasurePolicy(
    private val layoutState: MutableState<*>,
    private val measurer: Measurer,
    private val constraintState: ConstraintSetForInlineDsl,
    private val optimization: Int,
    private val contentState: MutableState<*>
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // The value is read and discarded. In Compose, a MutableState read inside measure is
        // observed, so a later write to layoutState (and to contentState below) triggers a new
        // measure.
        layoutState.value
        // constraints, layoutDirection, constraintState and optimization pass through unchanged.
        val measurerResult = measurer.performMeasure(
            constraints, layoutDirection, constraintState,
            measurables, optimization
        )

        contentState.value
        // Width and height come straight from the measurer's result, with no clamping here.
        return layout(width = measurerResult.width, height = measurerResult.height,
            placementBlock = ChildPlacer(measurer, measurables)
        )
    }
}
