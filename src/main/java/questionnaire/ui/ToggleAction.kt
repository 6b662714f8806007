package questionnaire.ui

import f1.f1_2
import h3.o_2

class ToggleAction(
    private val checkedState: f1_2<Boolean>,
    private val state: o_2
) : () -> Unit {

    /**
     * The flip is done first, so state.j(true) runs after the new value is stored.
     */
    override fun invoke() {
        checkedState.value = !checkedState.value
        state.j(true)
    }
}
