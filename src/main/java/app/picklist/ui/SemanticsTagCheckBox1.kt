package app.picklist.ui

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

internal object SemanticsTagCheckBox1 : Function1<x_2, Unit> {
    /**
     * Stateless singleton; every call hands this fixed label to testTag.
     */
    override fun invoke(semantics: x_2) {
        semantics.testTag = "MultiSelectPickListCheckBox1"
    }
}
