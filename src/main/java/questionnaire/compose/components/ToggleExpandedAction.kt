/*
 * No-argument callback that links an expanded toggle to a ConstraintSetForInlineDsl. The
 * file-level suppressions disable Kotlin visibility checks for the members used here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.compose.components

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

/**
 * Flips expanded, then calls owner.knownDirty = true, always in that order.
 */
class ToggleExpandedAction(
    private val expanded: MutableState<Boolean>,
    private val owner: ConstraintSetForInlineDsl
) : Function0<Unit> {

    public override fun invoke() {
        // Two calls in a row restore the starting value.
        expanded.value = !expanded.value
        owner.knownDirty = true
    }
}
