/*
 * Focus callback that sets the shared flag to true on gaining focus; losing focus never resets it.
 */
package questionnaire.attachment

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class FocusStateSetter(private val focused: MutableState<Boolean>) : (FocusState) -> Unit {

    override fun invoke(focusState: FocusState) {
        if (focusState.isFocused) {
            focused.value = true
        }
    }
}
