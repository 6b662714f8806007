package questionnaire.compose.components

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

/**
 * Clears the focus when the keyboard action fires
 */
class FocusClearClickHandler(private val focusManager: FocusManager) : (KeyboardActionScope) -> Unit {
    /**
     * Ignores the receiver; any keyboard action routed here drops the current focus.
     */
    override fun invoke(receiver: KeyboardActionScope) {
        focusManager.clearFocus()
    }
}
