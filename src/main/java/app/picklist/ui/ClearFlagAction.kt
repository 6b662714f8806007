package app.picklist.ui

import androidx.compose.runtime.MutableState

/**
 * Common action for clearing the flag state.
 * Resets flag state to false.
 */
internal fun ClearFlagAction(flagState: MutableState<Boolean>): () -> Unit = {
    flagState.value = false
}
