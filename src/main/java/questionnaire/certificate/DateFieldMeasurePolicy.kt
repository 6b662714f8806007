/*
 * Measures and places the children of the constraint layout through one shared Measurer.
 * DateFieldMeasurePolicy measures the children against the constraint set and reports the
 * resulting size. It then hands placement to DateFieldPlacement, which asks the same Measurer to
 * lay out the same measurables, so placement reuses what the measure pass computed.
 */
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

class DateFieldMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequested: MutableState<Boolean>,
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // Reading the states subscribes this measure pass to their changes.
        contentTracker.value
        val layoutSize = measurer.performMeasure(constraints, layoutDirection, constraintSet, measurables, optimizationLevel)
        // This flag is read after performMeasure, so a flip by ToggleVisibility forces another
        // measure pass.
        remeasureRequested.value
        return layout(layoutSize.width, layoutSize.height, placementBlock = DateFieldPlacement(measurer, measurables))
    }
}

class DateFieldPlacement(
    private val measurer: Measurer,
    private val measurables: List<Measurable>,
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(placementScope: Placeable.PlacementScope) {
        // This must run after measure on the same Measurer, because it places the measurables
        // using that pass's results.
        with(measurer) { placementScope.performLayout(measurables) }
    }
}
