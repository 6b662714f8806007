package questionnaire.ui

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Stateless object, so every caller shares this one instance.
 */
internal object PickListTagSemantics : (x_2) -> Unit {
    override fun invoke(semantics: x_2) {
        semantics.testTag = "DataPickerSingleselectOtherPickListText5"
    }
}
