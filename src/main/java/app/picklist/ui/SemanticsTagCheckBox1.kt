package app.picklist.ui

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object SemanticsTagCheckBox1 : Function1<SemanticsPropertyReceiver, Unit> {
    /**
     * Stateless singleton; every call hands this fixed label to testTag.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "MultiSelectPickListCheckBox1"
    }
}
