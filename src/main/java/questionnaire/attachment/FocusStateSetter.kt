package questionnaire.attachment

import androidx.compose.runtime.MutableState

/**
 * Only ever sets focused to true. Losing focus never resets it.
 */
internal class FocusStateSetter(private val focused: MutableState<Boolean>) : (u1.n) -> Unit {

    override fun invoke(focusState: u1.n) {
        if (focusState.d()) {
            focused.value = true
        }
    }
}
