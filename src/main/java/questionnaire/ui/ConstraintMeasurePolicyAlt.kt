/*
 * Measures the children of a constraint layout through helper.performMeasure and sizes the layout
 * from the result. Placement is handed to PlaceChildrenLayoutAlt, built from the same helper and
 * measurables. This matches ConstraintMeasurePolicy except that it has no nested
 * ContentLayoutBlock.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.ui

import androidx.compose.ui.unit.Constraints
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope

class ConstraintMeasurePolicyAlt(
	private val remeasureState: MutableState<Unit>,
	private val helper: Measurer,
	private val constraints: ConstraintSetForInlineDsl,
	private val optimizationLevel: Int,
	private val toggleState: MutableState<Boolean>
) : MeasurePolicy {
	override fun MeasureScope.measure(measurables: List<Measurable>, parentConstraints: Constraints): MeasureResult {
		// Reading the states subscribes this measurement to their changes
		remeasureState.value
		// layoutSize comes from the measurer with the remembered constraint set and
		// optimizationLevel as given; its width and height become the layout size unchanged.
		val layoutSize = helper.performMeasure(
			parentConstraints,
			layoutDirection,
			constraints,
			measurables,
			optimizationLevel
		)
		// This is read after helper.performMeasure, so flipping toggleState also forces a new measurement.
		toggleState.value

		// A new placement block is created on each measure pass so it holds this pass's
		// measurables list.
		return layout(layoutSize.width, layoutSize.height, placementBlock = PlaceChildrenLayoutAlt(helper, measurables))
	}
}
