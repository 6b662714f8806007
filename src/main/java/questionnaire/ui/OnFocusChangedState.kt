package questionnaire.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState as n

/**
 * Each call overwrites flag with it.isFocused. Earlier values are not kept.
 */
internal class OnFocusChangedState(
    private val flag: MutableState<Boolean>
) : (n) -> Unit {
    override fun invoke(it: n) {
        flag.value = it.isFocused
    }
}
