/*
 * Sets a fixed test tag so UI tests can locate the date placeholder text.
 */
package questionnaire.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal object DateOnlyPlaceholderTag : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "DataPickerSingleselectOtherPickListDateOnlyText4"
    }
}
