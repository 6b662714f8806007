/*
 * Commits the "other" choice into selections, then always calls onUpdate followed by onDone. When
 * the choice is unselected its entry is removed; when it is selected and its current text is not
 * yet present, the first entry starting with "Other{]" is overwritten, or a new one appended, so
 * at most one entry is added per call.
 */
package app.picklist.ui

import androidx.compose.runtime.MutableState

internal class OtherSelectionUpdater(
    private val selected: MutableState<Boolean>,
    private val selections: MutableState<MutableList<String>>,
    private val onUpdate: Function1<ArrayList<String>, Unit>,
    private val onDone: Function0<Unit>,
    private val otherText: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() {
        if (!selected.value || selections.value.contains("Other{]" + otherText.value)) {
            if (!selected.value) {
                selections.value.remove("Other{]" + otherText.value)
            }
        } else {
            // Replace an earlier "other" entry in place, or append one if there is none
            var otherOptionIndex = -1
            val count = selections.value.iterator()

            var index = 0
            while (true) {
                if (count.hasNext()) {
                    val item = count.next()
                    if (!item.startsWith("Other{]")) {
                        ++index
                        continue
                    }

                    otherOptionIndex = index
                }

                // For example ["A", "Other{]x"] with otherText "y" stops at index 1 and becomes
                // ["A", "Other{]y"].
                if (otherOptionIndex == -1) {
                    selections.value.add("Other{]" + otherText.value)
                } else {
                    selections.value.set(otherOptionIndex, "Other{]" + otherText.value)
                }
                break
            }
        }

        // selections.value must be an ArrayList at runtime; otherwise this cast throws and neither
        // callback runs.
        onUpdate.invoke(selections.value as ArrayList<String>)
        onDone.invoke()
    }
}
