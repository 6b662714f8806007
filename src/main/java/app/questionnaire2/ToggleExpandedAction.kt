package app.questionnaire2

import f1.f1_2
import h3.o_2

class ToggleExpandedAction(
    private val expanded: f1_2<Boolean>, private val constraintState: o_2
) : Function0<Unit> {
    override fun invoke() {
        // Flips the flag, then calls constraintState.j(true) on every toggle, in either direction.
        expanded.value = !expanded.value
        constraintState.j(true)
    }
}
