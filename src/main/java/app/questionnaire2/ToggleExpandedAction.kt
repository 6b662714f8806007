@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.questionnaire2

import androidx.compose.runtime.MutableState as f1_2
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl as o_2

class ToggleExpandedAction(
    private val expanded: f1_2<Boolean>, private val constraintState: o_2
) : Function0<Unit> {
    override fun invoke() {
        // Flips the flag, then calls constraintState.knownDirty = true on every toggle, in either direction.
        expanded.value = !expanded.value
        constraintState.knownDirty = true
    }
}
