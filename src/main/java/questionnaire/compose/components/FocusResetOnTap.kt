package questionnaire.compose.components

import androidx.compose.ui.focus.FocusManager
import androidx.compose.foundation.text.KeyboardActionScope as x_2

/**
 * Clears focus through focusManager on any tap; the receiver is never read.
 */
internal class FocusResetOnTap(
    private val focusManager: FocusManager
) : Function1<x_2, Unit> {

    override fun invoke(receiver: x_2) {
        focusManager.clearFocus()
    }
}
