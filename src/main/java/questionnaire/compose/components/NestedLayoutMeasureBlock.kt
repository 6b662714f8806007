/*
 * Holds a Measurer and its measurables and, when invoked, lays them out in the given placement
 * scope, just as LayoutMeasureBlock does.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.compose.components

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

class NestedLayoutMeasureBlock(
        private val layout: Measurer,
        private val measurables: List<Measurable>
    ) : (Placeable.PlacementScope) -> Unit {
        override fun invoke(scope: Placeable.PlacementScope) {
            // The list is read only at placement time, not when the block is built.
            with(layout) { scope.performLayout(measurables) }
        }
    }
