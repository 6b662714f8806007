@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

/**
 * Unlike the Yes and No handlers, this flips the flag with no enabled check, then calls
 * state.knownDirty = true.
 */
class ToggleAndNotify(private val isChecked: MutableState<Boolean>, private val state:ConstraintSetForInlineDsl):Function0<Unit> {
    override fun invoke() {
        isChecked.value = !isChecked.value
        state.knownDirty = true
    }
}
