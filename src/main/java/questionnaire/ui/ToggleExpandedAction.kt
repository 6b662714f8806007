package questionnaire.ui

import f1.f1_2
import h3.o_2

class ToggleExpandedAction(
    private val expanded: f1_2<Boolean>,
    private val constraintSetState: o_2
) : () -> Unit {

    override fun invoke() {
        // Flips on every call, so two calls restore the previous value.
        expanded.value = !expanded.value
        constraintSetState.j(true)
    }
}
