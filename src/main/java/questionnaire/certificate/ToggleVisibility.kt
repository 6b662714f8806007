@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.certificate

import androidx.compose.runtime.MutableState as f1_2
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl as o_2

class ToggleVisibility(
    private val remeasureRequested: f1_2<Boolean>,
    private val constraintSet: o_2,
) : () -> Unit {

    override fun invoke() {
        // Inverting the flag always changes its value, so every reader reruns even if nothing else
        // changed.
        remeasureRequested.value = !remeasureRequested.value
        constraintSet.knownDirty = true
    }
}
