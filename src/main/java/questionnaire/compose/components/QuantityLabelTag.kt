/*
 * Semantics block that gives the quantity label the test tag "QuantityComponentText1", the
 * counterpart of QuantityErrorTextTag.
 */
package questionnaire.compose.components

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object QuantityLabelTag : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "QuantityComponentText1"
    }
}
