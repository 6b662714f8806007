package questionnaire.ui

import androidx.compose.runtime.MutableState
import u1.n

/**
 * Each call overwrites flag with it.d(). Earlier values are not kept.
 */
internal class OnFocusChangedState(
    private val flag: MutableState<Boolean>
) : (n) -> Unit {
    override fun invoke(it: n) {
        flag.setFlag(it.d())
    }
}
