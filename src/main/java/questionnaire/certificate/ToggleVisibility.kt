/*
 * Forces the layout to measure again. Flipping the flag changes a state that
 * DateFieldMeasurePolicy reads, and knownDirty marks the shared constraint set as dirty.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.certificate

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class ToggleVisibility(
    private val remeasureRequested: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl,
) : () -> Unit {

    override fun invoke() {
        remeasureRequested.value = !remeasureRequested.value
        constraintSet.knownDirty = true
    }
}
