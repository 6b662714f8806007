package app.picklist.ui

import androidx.compose.runtime.MutableState as f1_2

internal class ToggleOtherChoiceAction(
    private val selected: f1_2<Boolean>,
    private val selections: f1_2<MutableList<String>>,
    private val otherText: f1_2<String>,
) : Function0<Unit> {
    /**
     * Selecting adds no entry. Deselecting removes only an exact "Other{]" plus current-text
     * match.
     */
    override fun invoke() {
        if (!selected.value) {
            selected.value = true
        } else {
            selections.value.remove("Other{]" + otherText.value)
            selected.value = false
        }
    }
}
