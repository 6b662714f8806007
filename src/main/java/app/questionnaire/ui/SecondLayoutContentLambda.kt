@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.questionnaire.ui

import androidx.constraintlayout.compose.Measurer as y_2
import androidx.compose.ui.layout.Measurable as e0_2
import androidx.compose.ui.layout.Placeable as t0_2

/**
 * Keeps the measurables list given at construction and forwards it with each placement scope to
 * state.performLayout.
 */
class SecondLayoutContentLambda(
    private val state: y_2,
    private val measurables: List<e0_2>,
) : Function1<t0_2.PlacementScope, Unit> {
    override fun invoke(p1: t0_2.PlacementScope) {
        with(state) { p1.performLayout(measurables) }
    }
}
