/*
 * Keyboard-action callback that ignores its scope and clears focus through the held FocusManager.
 */
package questionnaire.compose.components

import androidx.compose.ui.focus.FocusManager
import androidx.compose.foundation.text.KeyboardActionScope

internal class ResetStateAction(val state: FocusManager) : (KeyboardActionScope) -> Unit {
    override fun invoke(semantics: KeyboardActionScope) {
        state.clearFocus()
    }
}
