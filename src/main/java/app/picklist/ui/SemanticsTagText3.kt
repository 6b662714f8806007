package app.picklist.ui

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object SemanticsTagText3 : Function1<SemanticsPropertyReceiver, Unit> {
    /**
     * Stateless singleton; each call passes this fixed label to testTag.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "MultiSelectPickListText3"
    }
}
