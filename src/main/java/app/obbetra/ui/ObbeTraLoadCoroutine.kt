package app.obbetra.ui

import androidx.compose.material.ModalBottomSheetState as u1_2

/**
 * Marked suspend, so it can only run inside a coroutine or another suspend function.
 */
internal suspend fun ObbeTraLoadCoroutine(state: u1_2) {
    state.hide()
}
