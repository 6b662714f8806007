package app.picklist.ui

import androidx.compose.runtime.MutableState
import h3.o_2

/**
 * Common action for toggling the expanded state.
 * Flips the expanded state and calls j(true) on the constraint set.
 */
internal fun ToggleExpandAction(
    expandedState: MutableState<Boolean>,
    constraintSet: o_2
): () -> Unit = {
    expandedState.value = !expandedState.value
    constraintSet.j(true)
}
