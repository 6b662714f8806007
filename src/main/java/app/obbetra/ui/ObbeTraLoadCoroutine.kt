package app.obbetra.ui

import z0.u1_2

/**
 * Marked suspend, so it can only run inside a coroutine or another suspend function.
 */
internal suspend fun ObbeTraLoadCoroutine(state: u1_2) {
    state.i()
}
