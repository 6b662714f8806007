package app.picklist.ui

import androidx.compose.runtime.MutableState as f1_2
import androidx.compose.ui.text.input.TextFieldValue as k0_2

internal class TextChangeHandler(
    private val state: f1_2<String>,
) : Function1<k0_2, Unit> {
    /**
     * Overwrites state with it.text on every call, with no trimming or validation.
     */
    override fun invoke(it: k0_2) {
        state.value = it.text
    }
}
