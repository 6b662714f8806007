/*
 * Flips the "other" choice on a click. Selecting it only sets selected and adds nothing to
 * selections; deselecting removes the entry built from the current otherText before clearing
 * selected.
 */
package app.picklist.ui

import androidx.compose.runtime.MutableState

internal class ToggleOtherChoiceAction(
    private val selected: MutableState<Boolean>,
    private val selections: MutableState<MutableList<String>>,
    private val otherText: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() {
        if (!selected.value) {
            selected.value = true
        } else {
            selections.value.remove("Other{]" + otherText.value)
            selected.value = false
        }
    }
}
