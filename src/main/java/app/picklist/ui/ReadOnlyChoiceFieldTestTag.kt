package app.picklist.ui

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object ReadOnlyChoiceFieldTestTag : Function1<SemanticsPropertyReceiver, Unit> {
    /**
     * Stateless singleton; every call passes this fixed label to testTag.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "MultiSelectPickListChoiceReadOnlyTextField1"
    }
}
