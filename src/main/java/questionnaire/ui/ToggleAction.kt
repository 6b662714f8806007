@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class ToggleAction(
    private val checkedState: MutableState<Boolean>,
    private val state: ConstraintSetForInlineDsl
) : () -> Unit {

    /**
     * The flip is done first, so state.knownDirty = true runs after the new value is stored.
     */
    override fun invoke() {
        checkedState.value = !checkedState.value
        state.knownDirty = true
    }
}
