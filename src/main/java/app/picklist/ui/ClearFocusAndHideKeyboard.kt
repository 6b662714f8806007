/*
 * Keyboard action that drops focus from the current field and, when a keyboard controller was
 * supplied, hides the software keyboard.
 */
package app.picklist.ui

import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.focus.FocusManager
import androidx.compose.foundation.text.KeyboardActionScope

internal class ClearFocusAndHideKeyboard(
    private val fieldState: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
) : Function1<KeyboardActionScope, Unit> {
    /**
     * Always calls fieldState.clearFocus(). A null keyboardController just skips the second call.
     */
    override fun invoke(receiver: KeyboardActionScope) {
        fieldState.clearFocus()
        if (keyboardController != null) {
            // hide runs only after clearFocus.
            keyboardController.hide()
        }
    }
}
