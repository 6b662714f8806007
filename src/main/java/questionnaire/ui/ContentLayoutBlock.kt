@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.ui

import androidx.constraintlayout.compose.Measurer as y_2

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable as t0_2

import kotlin.Unit as b0_2

import kotlin.jvm.functions.Function1 as l_2

import kotlin.jvm.internal.Lambda as q_2

/**
 * Hands each layout scope it is invoked with, plus the fixed children list, to measurePolicy.performLayout.
 */
class ContentLayoutBlock(
    private val measurePolicy: y_2,
    private val children: List<*>
) : q_2<b0_2>(1), l_2<t0_2.PlacementScope, b0_2> {
    fun applyLayout(layoutScope: t0_2.PlacementScope) = run {
        with(measurePolicy) { @Suppress("UNCHECKED_CAST") layoutScope.performLayout(children as List<Measurable>) }
    }

    override fun invoke(p1: t0_2.PlacementScope): b0_2 {
        applyLayout(p1)
        return b0_2
    }
}
