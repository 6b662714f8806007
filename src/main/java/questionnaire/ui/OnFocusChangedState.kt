package questionnaire.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/**
 * Each call overwrites flag with it.isFocused. Earlier values are not kept.
 */
internal class OnFocusChangedState(
    private val flag: MutableState<Boolean>
) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        flag.value = it.isFocused
    }
}
