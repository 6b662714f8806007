package app.picklist.ui

import androidx.compose.runtime.MutableState as f1_2

internal class SetFlagIfEnabled(
    private val enabled: Boolean,
    private val flag: f1_2<Boolean>,
) : Function0<Unit> {
    /**
     * enabled is fixed at construction. When false, calls do nothing and never reset flag.
     */
    override fun invoke() {
        if (enabled) {
            flag.value = true
        }
    }
}
