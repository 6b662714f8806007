package questionnaire.certificate

import f1.f1_2
import h3.o_2

class ToggleVisibility(
    private val remeasureRequested: f1_2<Boolean>,
    private val constraintSet: o_2,
) : () -> Unit {

    override fun invoke() {
        // Inverting the flag always changes its value, so every reader reruns even if nothing else
        // changed.
        remeasureRequested.value = !remeasureRequested.value
        constraintSet.j(true)
    }
}
