/*
 * Toggle action shared with QuantityMeasurePolicy: it flips the expanded flag that measure reads
 * and sets knownDirty on the same constraint set.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.compose.components

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class ExpandToggle(
    val expanded: MutableState<Boolean>,
    val constraints: ConstraintSetForInlineDsl
) : () -> Unit {
    override fun invoke() {
        expanded.value = !expanded.value
        constraints.knownDirty = true
    }
}
