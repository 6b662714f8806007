/*
 * Focus callback that copies whether the target currently has focus into the given mutable boolean
 * state.
 */
package questionnaire.certificate

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class CertificateDateFocusChangedListener(
    private val focusedState: MutableState<Boolean>
) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        focusedState.value = it.isFocused
    }
}
