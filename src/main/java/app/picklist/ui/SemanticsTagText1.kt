package app.picklist.ui

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Stateless singleton; every call passes the fixed label below to testTag.
 */
internal object SemanticsTagText1 : Function1<x_2, Unit> {
    override fun invoke(semantics: x_2) {
        semantics.testTag = "MultiSelectPickListText1"
    }
}
