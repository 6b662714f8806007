package app.picklist.ui

import androidx.compose.ui.focus.FocusManager
import androidx.compose.foundation.text.KeyboardActionScope

internal class ClearFocusAction(
    private val fieldState: FocusManager,
) : Function1<KeyboardActionScope, Unit> {
    /**
     * Like ClearFocusAndHideKeyboard, minus the keyboardController step; receiver is unused.
     */
    override fun invoke(receiver: KeyboardActionScope) {
        fieldState.clearFocus()
    }
}
