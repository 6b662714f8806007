/*
 * Keyboard action handler whose only effect is to clear focus through the FocusManager passed to
 * its constructor.
 */
package questionnaire.compose.components

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

internal class FocusResetSemanticsTwo(private val focusManager: FocusManager) : Function1<KeyboardActionScope, Unit> {

   override fun invoke(scope: KeyboardActionScope) {
      focusManager.clearFocus()
   }
}
