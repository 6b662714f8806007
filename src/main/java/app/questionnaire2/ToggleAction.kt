@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.questionnaire2

import androidx.compose.runtime.MutableState as f1_2

import androidx.constraintlayout.compose.ConstraintSetForInlineDsl as o_2

/**
 * Flips [expanded] and calls j(true) on [controller].
 */
class ToggleAction(
    private val expanded: f1_2<Boolean>,
    private val controller: o_2
) : Function0<Unit> {
    override fun invoke() {
        // Toggle the expanded state
        expanded.value = !expanded.value
        // Each call flips expanded, so two calls restore the original value.
        controller.knownDirty = true
    }
}
