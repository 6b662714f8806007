package app.picklist.ui

import androidx.compose.ui.platform.SoftwareKeyboardController as s3_2
import androidx.compose.ui.focus.FocusManager as f_2
import androidx.compose.foundation.text.KeyboardActionScope as x_2

internal class ResetFieldAndDismiss(
    private val fieldState: f_2,
    private val keyboardController: s3_2?,
) : Function1<x_2, Unit> {
    /**
     * Always calls fieldState.clearFocus(). A null keyboardController just skips the second call.
     */
    override fun invoke(receiver: x_2) {
        fieldState.clearFocus()
        if (keyboardController != null) {
            keyboardController.hide()
        }
    }
}
