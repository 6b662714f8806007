@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.ui

import androidx.compose.runtime.MutableState as f1_2
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl as o_2

class ToggleExpandedFallbackAction(
    private val expanded: f1_2<Boolean>,
    private val constraintSetState: o_2
) : () -> Unit {

    override fun invoke() {
        // Flips on every call, so two calls restore the previous value.
        expanded.value = !expanded.value
        constraintSetState.knownDirty = true
    }
}
