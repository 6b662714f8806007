/*
 * A placement step that CustomMeasurePolicy hands to layout: it places the same measurables list
 * it has just measured, through the same Measurer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.questionnaire2

import androidx.constraintlayout.compose.Measurer

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable

class LayoutBlock(
    private val helper: Measurer,
    private val measurables: List<Measurable>
) : Function1<Placeable.PlacementScope, Unit> {
    fun layoutChildren(scope: Placeable.PlacementScope) {
        // with(helper) supplies the Measurer as the receiver that performLayout needs here.
        with(helper) { scope.performLayout(measurables) }
    }

    override fun invoke(scope: Placeable.PlacementScope) {
        layoutChildren(scope)
    }
}
