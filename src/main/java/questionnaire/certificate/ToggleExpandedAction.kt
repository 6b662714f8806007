package questionnaire.certificate

import androidx.compose.runtime.MutableState
import h3.o_2

class ToggleExpandedAction(
    private val expanded: MutableState<Boolean>,
    private val owner: o_2,
) : () -> Unit {
    /**
     * owner.j(true) runs after the flip, on every toggle.
     */
    private val invoke: () -> Unit = {
        expanded.value = !expanded.value
        owner.j(true)
    }

    override fun invoke() {
        invoke.invoke()
    }
}
