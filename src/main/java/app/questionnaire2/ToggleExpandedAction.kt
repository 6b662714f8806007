@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.questionnaire2

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class ToggleExpandedAction(
    private val expanded: MutableState<Boolean>, private val constraintState: ConstraintSetForInlineDsl
) : Function0<Unit> {
    override fun invoke() {
        // Flips the flag, then calls constraintState.knownDirty = true on every toggle, in either direction.
        expanded.value = !expanded.value
        constraintState.knownDirty = true
    }
}
