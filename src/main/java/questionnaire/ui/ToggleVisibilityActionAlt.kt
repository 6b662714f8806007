package questionnaire.ui

import f1.f1_2
import h3.o_2

/**
 * Flips toggleState, which the measure policy reads, then updates constraintSet via j(true).
 */
class ToggleVisibilityActionAlt(
	private val toggleState: f1_2<Boolean>,
	private val constraintSet: o_2
) : () -> Unit {
	override fun invoke() {
		toggleState.value = !toggleState.value
		constraintSet.j(true)
	}
}
