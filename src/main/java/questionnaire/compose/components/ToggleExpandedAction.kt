package questionnaire.compose.components

import f1.f1_2
import h3.o_2

/**
 * Flips expanded, then calls owner.j(true), always in that order.
 */
class ToggleExpandedAction(
    private val expanded: f1_2<Boolean>,
    private val owner: o_2
) : Function0<Unit> {

    public override fun invoke() {
        expanded.value = !expanded.value
        owner.j(true)
    }
}
