/*
 * Flips one option on a click, deciding from the current selected value rather than from a
 * passed-in state as SelectionChangeCallback does.
 */
package app.picklist.ui

import androidx.compose.runtime.MutableState

internal class ToggleSelectionAction(
    private val selected: MutableState<Boolean>,
    private val selections: MutableState<MutableList<String>>,
    private val option: String?,
) : Function0<Unit> {
    override fun invoke() {
        if (!selected.value) {
            selected.value = true
            // option!! throws when option is null, after selected has already been set true.
            selections.value.add(option!!)
        } else {
            selected.value = false
            selections.value.remove(option)
        }
    }
}
