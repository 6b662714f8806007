@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.ui

import androidx.compose.runtime.MutableState as f1_2
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl as o_2

/**
 * The measure policy reads toggleState, so flipping it triggers remeasurement. constraintSet is
 * then updated via j(true).
 */
class ToggleVisibilityAction(private val toggleState: f1_2<Boolean>, private val constraintSet: o_2) : () -> Unit {
    override fun invoke() {
        toggleState.value = !toggleState.value
        constraintSet.knownDirty = true
    }
}
