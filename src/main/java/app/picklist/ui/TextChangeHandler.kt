package app.picklist.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class TextChangeHandler(
    private val state: MutableState<String>,
) : Function1<TextFieldValue, Unit> {
    /**
     * Overwrites state with it.text on every call, with no trimming or validation.
     */
    override fun invoke(it: TextFieldValue) {
        state.value = it.text
    }
}
