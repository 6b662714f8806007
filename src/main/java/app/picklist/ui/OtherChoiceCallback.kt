package app.picklist.ui

import androidx.compose.runtime.MutableState as f1_2

internal class OtherChoiceCallback(
    private val selected: f1_2<Boolean>,
    private val selections: f1_2<MutableList<String>>,
    private val otherText: f1_2<String>,
) : Function1<Boolean, Unit> {
    /**
     * Checking adds nothing to the list; unchecking removes only "Other{]" plus current text.
     */
    override fun invoke(checked: Boolean) {
        selected.value = checked
        if (!selected.value) {
            selections.value.remove("Other{]" + otherText.value)
        }
    }
}
