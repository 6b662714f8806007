/*
 * Suspends while the modal bottom sheet animates to hidden.
 */
package app.obbetra.ui

import androidx.compose.material.ModalBottomSheetState

internal suspend fun ObbeTraLoadCoroutine(state: ModalBottomSheetState) {
    state.hide()
}
