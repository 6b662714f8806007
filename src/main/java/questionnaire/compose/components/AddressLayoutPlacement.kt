/*
 * Placement step that passes the placement scope to a constraintlayout Measurer, which places the
 * stored measurables. The file-level suppressions turn off Kotlin visibility checks for the
 * members used here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.compose.components

import androidx.constraintlayout.compose.Measurer
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable

class AddressLayoutPlacement(
    private val layoutState: Measurer,
    private val measurables: List<Measurable>
) : Function1<Placeable.PlacementScope, Unit> {

    override fun invoke(receiver: Placeable.PlacementScope) {
        with(layoutState) { receiver.performLayout(measurables) }
    }
}
