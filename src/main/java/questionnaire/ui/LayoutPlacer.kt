/*
 * Places children in a layout's placement pass: invoke hands the placement scope to placeChildren,
 * which runs the measurer's performLayout on the measurables given at construction.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.ui

import androidx.constraintlayout.compose.Measurer
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable

class LayoutPlacer(
    private val measurer: Measurer,
    private val measurables: List<Measurable>
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) {
        placeChildren(scope)
    }

    fun placeChildren(scope: Placeable.PlacementScope) {
        // performLayout is called as a member extension of Measurer, so with(measurer) is needed
        // to call it on scope.
        with(measurer) { scope.performLayout(measurables) }
    }
}
