@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.picklist.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

/**
 * Common action for toggling the expanded state.
 * Flips the expanded state and marks the constraint set dirty.
 */
internal fun ToggleExpandAction(
    expandedState: MutableState<Boolean>,
    constraintSet: ConstraintSetForInlineDsl
): () -> Unit = {
    expandedState.value = !expandedState.value
    constraintSet.knownDirty = true
}
