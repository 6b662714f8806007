/*
 * Inverts the expanded state and sets knownDirty on the constraint set in one call, so each toggle
 * also flags the constraint set as changed. The suppressions allow the non-public constraint set
 * type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.questionnaire.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

/**
 * lambda wrapper that toggles the [expanded] state and updates the [constraintSet].
 */
class ToggleExpandedAction(
    private val expanded: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : () -> Unit {

    override fun invoke() {
        expanded.value = !expanded.value
        constraintSet.knownDirty = true
    }
}
