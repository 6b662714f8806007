/*
 * Each call writes the negation of the current expanded value, so readers of that state see the
 * change, then sets knownDirty on the given constraint set. The file-level Suppress lets it reach
 * that member.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.certificate

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class ToggleExpandedAction(
    private val expanded: MutableState<Boolean>,
    private val owner: ConstraintSetForInlineDsl,
) : () -> Unit {
    /**
     * owner.knownDirty = true runs after the flip, on every toggle.
     */
    private val invoke: () -> Unit = {
        expanded.value = !expanded.value
        owner.knownDirty = true
    }

    override fun invoke() {
        invoke.invoke()
    }
}
