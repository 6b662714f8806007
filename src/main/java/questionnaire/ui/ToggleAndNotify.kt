@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.ui

import androidx.compose.runtime.MutableState as f1_2
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl as o_2

/**
 * Unlike the Yes and No handlers, this flips the flag with no enabled check, then calls
 * state.knownDirty = true.
 */
class ToggleAndNotify(private val isChecked: f1_2<Boolean>, private val state:o_2):Function0<Unit> {
    override fun invoke() {
        isChecked.value = !isChecked.value
        state.knownDirty = true
    }
}
