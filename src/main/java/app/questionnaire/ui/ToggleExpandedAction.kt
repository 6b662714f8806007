package app.questionnaire.ui

import androidx.compose.runtime.MutableState
import h3.o_2

/**
 * lambda wrapper that toggles the [expanded] state and updates the [constraintSet].
 */
class ToggleExpandedAction(
    private val expanded: MutableState<Boolean>,
    private val constraintSet: o_2
) : () -> Unit {

    override fun invoke() {
        expanded.value = !expanded.value
        // Runs with true after every flip, whichever way expanded went.
        constraintSet.j(true)
    }
}
