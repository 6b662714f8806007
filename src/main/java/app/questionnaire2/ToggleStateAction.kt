/*
 * Callback that flips a boolean state and marks the inline constraint set dirty, so the constraint
 * set is treated as changed when the layout is next measured.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.questionnaire2

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

internal class ToggleStateAction(
    private val state: MutableState<Boolean>,
    private val constraintState: ConstraintSetForInlineDsl,
) : () -> Unit {

    override fun invoke() {
        state.value = !state.value
        constraintState.knownDirty = true
    }
}
