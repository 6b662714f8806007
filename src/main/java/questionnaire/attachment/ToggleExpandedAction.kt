/*
 * Inverts the boolean state on each invoke, so true becomes false and false becomes true. It then
 * sets knownDirty on the inline constraint set so that set counts as changed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.attachment

import androidx.compose.runtime.MutableState

import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

import kotlin.jvm.internal.Lambda

class ToggleExpandedAction(
    private val state: MutableState<Boolean>,
    private val scope: ConstraintSetForInlineDsl
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // Toggle boolean state
        state.value = state.value.not()
        scope.knownDirty = true
    }
}
