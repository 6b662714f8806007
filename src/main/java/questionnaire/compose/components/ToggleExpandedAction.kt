@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.compose.components

import androidx.compose.runtime.MutableState as f1_2
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl as o_2

/**
 * Flips expanded, then calls owner.knownDirty = true, always in that order.
 */
class ToggleExpandedAction(
    private val expanded: f1_2<Boolean>,
    private val owner: o_2
) : Function0<Unit> {

    public override fun invoke() {
        expanded.value = !expanded.value
        owner.knownDirty = true
    }
}
