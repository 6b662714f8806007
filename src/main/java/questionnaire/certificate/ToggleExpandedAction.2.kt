package questionnaire.certificate

import androidx.compose.runtime.MutableState
import h3.o_2

class ToggleExpandedAction(
    private val expanded: MutableState<Boolean>,
    private val optimizer: o_2
) : () -> Unit {
    override fun invoke() {
        toggle()
    }

    /**
     * Flips expanded. optimizer.j(true) is called on every toggle, in either direction.
     */
    fun toggle() {
        expanded.value = !expanded.value
        optimizer.j(true)
    }
}
