/*
 * Each call negates the Boolean state and sets knownDirty to true. OtherPickListContent builds one
 * from composition1 and observer1 and passes it to h0_2.g when measurer1.c() changes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class ToggleExpandedFallbackAction(
    private val expanded: MutableState<Boolean>,
    private val constraintSetState: ConstraintSetForInlineDsl
) : () -> Unit {

    override fun invoke() {
        expanded.value = !expanded.value
        constraintSetState.knownDirty = true
    }
}
