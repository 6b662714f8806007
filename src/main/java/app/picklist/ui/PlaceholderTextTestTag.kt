package app.picklist.ui

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object PlaceholderTextTestTag : Function1<SemanticsPropertyReceiver, Unit> {
    /**
     * Stateless singleton; every call hands the fixed label below to testTag.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "MultiSelectPickListText5"
    }
}
