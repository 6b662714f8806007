package questionnaire.compose.components

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

/**
 * Clears the focus when the keyboard action fires
 */
class FocusClearTapHandler(private val focusManager: FocusManager) : (KeyboardActionScope) -> Unit {
    /**
     * Same behaviour as FocusClearClickHandler: the scope is unused and focus is cleared.
     */
    override fun invoke(receiver: KeyboardActionScope) {
        focusManager.clearFocus()
    }
}
