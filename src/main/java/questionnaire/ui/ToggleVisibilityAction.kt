package questionnaire.ui

import f1.f1_2
import h3.o_2

/**
 * The measure policy reads toggleState, so flipping it triggers remeasurement. constraintSet is
 * then updated via j(true).
 */
class ToggleVisibilityAction(private val toggleState: f1_2<Boolean>, private val constraintSet: o_2) : () -> Unit {
    override fun invoke() {
        toggleState.value = !toggleState.value
        constraintSet.j(true)
    }
}
