package app.picklist.ui

import androidx.compose.ui.focus.FocusManager as f_2
import androidx.compose.foundation.text.KeyboardActionScope as x_2

internal class ResetFieldOnClick(
    private val fieldState: f_2,
) : Function1<x_2, Unit> {
    /**
     * Like ResetFieldAndDismiss, minus the keyboardController step; receiver is unused.
     */
    override fun invoke(receiver: x_2) {
        fieldState.clearFocus()
    }
}
