/*
 * Sets flag to true on each call only when enabled was true at construction; it never sets flag
 * back to false.
 */
package app.picklist.ui

import androidx.compose.runtime.MutableState

internal class SetFlagIfEnabled(
    private val enabled: Boolean,
    private val flag: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        if (enabled) {
            flag.value = true
        }
    }
}
