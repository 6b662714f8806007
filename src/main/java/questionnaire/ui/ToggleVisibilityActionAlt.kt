/*
 * Inverts toggleState and then marks constraintSet knownDirty, in the same order as
 * ToggleVisibilityAction; two calls return the Boolean to its starting value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class ToggleVisibilityActionAlt(
	private val toggleState: MutableState<Boolean>,
	private val constraintSet: ConstraintSetForInlineDsl
) : () -> Unit {
	override fun invoke() {
		toggleState.value = !toggleState.value
		constraintSet.knownDirty = true
	}
}
