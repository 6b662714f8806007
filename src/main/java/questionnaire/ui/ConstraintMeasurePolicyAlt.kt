@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.ui

import androidx.compose.ui.unit.Constraints
import androidx.compose.runtime.MutableState as f1_2
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl as o_2
import androidx.constraintlayout.compose.Measurer as y_2
import androidx.compose.ui.layout.Measurable as e0_2
import androidx.compose.ui.layout.MeasurePolicy as f0_2
import androidx.compose.ui.layout.MeasureResult as g0_2
import androidx.compose.ui.layout.MeasureScope as h0_2

/**
 * Same measurement as ConstraintMeasurePolicy, but placement goes through PlaceChildrenLayoutAlt.
 */
class ConstraintMeasurePolicyAlt(
	private val remeasureState: f1_2<Unit>,
	private val helper: y_2,
	private val constraints: o_2,
	private val optimizationLevel: Int,
	private val toggleState: f1_2<Boolean>
) : f0_2 {
	override fun h0_2.measure(measurables: List<e0_2>, parentConstraints: Constraints): g0_2 {
		// Reading the states subscribes this measurement to their changes
		remeasureState.value
		val layoutSize = helper.performMeasure(
			parentConstraints,
			layoutDirection,
			constraints,
			measurables,
			optimizationLevel
		)
		// This is read after helper.performMeasure, so flipping toggleState also forces a new measurement.
		toggleState.value

		return layout(layoutSize.width, layoutSize.height, placementBlock = PlaceChildrenLayoutAlt(helper, measurables))
	}
}
