package questionnaire.compose.components

import androidx.compose.ui.focus.FocusManager as f_2
import androidx.compose.foundation.text.KeyboardActionScope as x_2

/**
 * Semantics callback that ignores its argument and only calls c() on the held state.
 */
internal class ResetStateAction(val state: f_2) : (x_2) -> Unit {
    override fun invoke(semantics: x_2) {
        state.clearFocus()
    }
}
