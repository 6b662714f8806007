/*
 * Clears keyboard focus through the given FocusManager when used as a keyboard action, such as on
 * Done.
 */
package questionnaire.compose.components

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

internal class ClearFocusOnDone(private val focusRequester: FocusManager) : (KeyboardActionScope) -> Unit {
    override fun invoke(receiver: KeyboardActionScope) {
        focusRequester.clearFocus()
    }
}
