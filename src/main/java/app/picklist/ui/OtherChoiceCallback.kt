/*
 * Applies a checkbox change to the "other" choice: selected follows checked, and unchecking
 * removes only the first entry built from "Other{]" plus the current otherText.
 */
package app.picklist.ui

import androidx.compose.runtime.MutableState

internal class OtherChoiceCallback(
    private val selected: MutableState<Boolean>,
    private val selections: MutableState<MutableList<String>>,
    private val otherText: MutableState<String>,
) : Function1<Boolean, Unit> {
    override fun invoke(checked: Boolean) {
        selected.value = checked
        if (!selected.value) {
            selections.value.remove("Other{]" + otherText.value)
        }
    }
}
