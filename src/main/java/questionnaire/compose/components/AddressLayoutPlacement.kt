@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.compose.components

import androidx.constraintlayout.compose.Measurer as y_2
import androidx.compose.ui.layout.Measurable as e0_2
import androidx.compose.ui.layout.Placeable as t0_2

/**
 * Places children through layoutState, using the exact list measured.
 */
class AddressLayoutPlacement(
    private val layoutState: y_2,
    private val measurables: List<e0_2>
) : Function1<t0_2.PlacementScope, Unit> {

    override fun invoke(receiver: t0_2.PlacementScope) {
        with(layoutState) { receiver.performLayout(measurables) }
    }
}
