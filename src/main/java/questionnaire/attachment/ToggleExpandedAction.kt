@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.attachment

import androidx.compose.runtime.MutableState as f1_2

import androidx.constraintlayout.compose.ConstraintSetForInlineDsl as o_2

import kotlin.jvm.internal.Lambda

class ToggleExpandedAction(
    private val state: f1_2<Boolean>,
    private val scope: o_2
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // Toggle boolean state
        state.value = state.value.not()
        // Runs only after the flip, so it always sees the new value.
        scope.knownDirty = true
    }
}
