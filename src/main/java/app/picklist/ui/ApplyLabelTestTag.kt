package app.picklist.ui

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object ApplyLabelTestTag : Function1<SemanticsPropertyReceiver, Unit> {
    /**
     * Stateless singleton; each call hands this fixed label to testTag.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "MultiSelectPickListText7"
    }
}
