/*
 * Adapts a constraint-layout Measurer to a one-argument callback over a placement scope. The
 * children list is fixed at construction, and every call lays it out through the same Measurer.
 * The file-level suppressions permit the references to members and types outside their declared
 * visibility that this class makes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.ui

import androidx.constraintlayout.compose.Measurer

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable

import kotlin.Unit

import kotlin.jvm.functions.Function1

import kotlin.jvm.internal.Lambda

/**
 * Hands each layout scope it is invoked with, plus the fixed children list, to measurePolicy.performLayout.
 */
class ContentLayoutBlock(
    private val measurePolicy: Measurer,
    private val children: List<*>
) : Lambda<Unit>(1), Function1<Placeable.PlacementScope, Unit> {
    fun applyLayout(layoutScope: Placeable.PlacementScope) = run {
        // The unchecked cast takes every element of children to be a Measurable. performLayout
        // runs with the scope as receiver, inside with(measurePolicy).
        with(measurePolicy) { @Suppress("UNCHECKED_CAST") layoutScope.performLayout(children as List<Measurable>) }
    }

    /**
     * Always returns Unit; the call's only effect is what applyLayout does.
     */
    override fun invoke(placementScope: Placeable.PlacementScope): Unit {
        applyLayout(placementScope)
        return Unit
    }
}
