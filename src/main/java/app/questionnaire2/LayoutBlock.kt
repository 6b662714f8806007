@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.questionnaire2

import androidx.constraintlayout.compose.Measurer as y_2

import androidx.compose.ui.layout.Measurable as e0_2
import androidx.compose.ui.layout.Placeable as t0_2

/**
 * Placement runs later, using the helper and list captured at measure time.
 */
class LayoutBlock(
    private val helper: y_2,
    private val measurables: List<e0_2>
) : Function1<t0_2.PlacementScope, Unit> {
    fun layoutChildren(scope: t0_2.PlacementScope) {
        with(helper) { scope.performLayout(measurables) }
    }

    override fun invoke(scope: t0_2.PlacementScope) {
        layoutChildren(scope)
    }
}
