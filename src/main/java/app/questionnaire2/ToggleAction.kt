/*
 * Each invocation inverts the Boolean held in the state: false becomes true, and the next call
 * turns it back to false.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.questionnaire2

import androidx.compose.runtime.MutableState

import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

/**
 * Flips [expanded] and marks [controller] dirty.
 */
class ToggleAction(
    private val expanded: MutableState<Boolean>,
    private val controller: ConstraintSetForInlineDsl
) : Function0<Unit> {
    override fun invoke() {
        // Toggle the expanded state
        expanded.value = !expanded.value
        // Set after the flip on every call, whether the value has just become true or false.
        controller.knownDirty = true
    }
}
