package app.questionnaire.ui

import androidx.compose.runtime.MutableState

/**
 * lambda wrapper that clears a boolean flag.
 */
internal class ClearFlagAction(
    private val flag: MutableState<Boolean>
) : () -> Unit {

    /**
     * Idempotent: calling it while the flag is already false changes nothing.
     */
    override fun invoke() {
        flag.value = false
    }
}
