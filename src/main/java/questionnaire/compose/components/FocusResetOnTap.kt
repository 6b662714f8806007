/*
 * Keyboard action callback that ignores its KeyboardActionScope receiver and only clears focus
 * through the captured FocusManager.
 */
package questionnaire.compose.components

import androidx.compose.ui.focus.FocusManager
import androidx.compose.foundation.text.KeyboardActionScope

internal class FocusResetOnTap(
    private val focusManager: FocusManager
) : Function1<KeyboardActionScope, Unit> {

    override fun invoke(receiver: KeyboardActionScope) {
        focusManager.clearFocus()
    }
}
