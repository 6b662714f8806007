/*
 * Sets a fixed semantics testTag; OtherPickListContent applies it through p2.o_2.f to the clear
 * label's modifier.
 */
package questionnaire.ui

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object PickListTagSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "DataPickerSingleselectOtherPickListText5"
    }
}
