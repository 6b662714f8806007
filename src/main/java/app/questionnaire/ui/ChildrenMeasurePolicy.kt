/*
 * Measures and places a constraint layout's children through a Measurer. measure runs
 * performMeasure with the given constraint set and optimization level. ChildPlacementBlock then
 * runs performLayout on that same Measurer instance and measurables list. The suppressions allow
 * the constraintlayout-compose declarations used here that are not public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.questionnaire.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer

class ChildrenMeasurePolicy(
    private val firstState: MutableState<*>,
    private val measureHelper: Measurer,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val secondState: MutableState<*>
) : MeasurePolicy {

    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // state reads so that measurement observes these states
        firstState.value
        val result = measureHelper.performMeasure(constraints, layoutDirection, constraintSet, measurables, optimizationLevel)
        secondState.value
        // The layout takes exactly the width and height that performMeasure reported, and
        // positioning waits for the placement block, which Compose invokes in its placement pass.
        return layout(result.width, result.height, placementBlock = ChildPlacementBlock(measureHelper, measurables))
    }

    class ChildPlacementBlock(
        private val measureHelper: Measurer,
        private val measurables: List<Measurable>
    ) : (Placeable.PlacementScope) -> Unit {

        override fun invoke(scope: Placeable.PlacementScope) {
            with(measureHelper) { scope.performLayout(measurables) }
        }
    }
}
