/*
 * Applies a checkbox change for one option: selected follows checked, checking appends option and
 * unchecking removes its first occurrence.
 */
package app.picklist.ui

import androidx.compose.runtime.MutableState

internal class SelectionChangeCallback(
    private val selected: MutableState<Boolean>,
    private val selections: MutableState<MutableList<String>>,
    private val option: String?,
) : Function1<Boolean, Unit> {
    override fun invoke(checked: Boolean) {
        selected.value = checked
        if (selected.value) {
            // A null option throws here through !!, and checking twice without unchecking adds a
            // duplicate.
            selections.value.add(option!!)
        } else {
            selections.value.remove(option)
        }
    }
}
