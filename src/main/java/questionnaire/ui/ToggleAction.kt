@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.ui

import androidx.compose.runtime.MutableState as f1_2
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl as o_2

class ToggleAction(
    private val checkedState: f1_2<Boolean>,
    private val state: o_2
) : () -> Unit {

    /**
     * The flip is done first, so state.knownDirty = true runs after the new value is stored.
     */
    override fun invoke() {
        checkedState.value = !checkedState.value
        state.knownDirty = true
    }
}
