/*
 * Measure policy that gets the layout size from a constraintlayout Measurer and lays out at that
 * size. Placement is left to an AddressLayoutPlacement built from the same Measurer and
 * measurables, so placing works on the results of this measure call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.compose.components

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope

class AddressMeasurePolicy(
    private val flag: MutableState<*>,
    private val layoutState: Measurer,
    private val density: ConstraintSetForInlineDsl,
    private val id: Int,
    private val expanded: MutableState<*>
) : MeasurePolicy {

    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // The value is thrown away; reading it inside measure registers flag with Compose, so a
        // change to it makes the layout measure again.
        flag.value
        // Width and height come back in one IntSize.
        val measureResult: IntSize = layoutState.performMeasure(
            constraints,
            layoutDirection,
            density,
            measurables,
            id
        )
        // Read only to subscribe to changes, like flag above.
        expanded.value
        return layout(measureResult.width, measureResult.height, placementBlock = AddressLayoutPlacement(layoutState, measurables))
    }
}
