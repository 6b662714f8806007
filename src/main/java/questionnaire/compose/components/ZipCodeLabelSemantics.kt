/*
 * Semantics block that sets one fixed test tag for UI tests to match. Unlike its sibling objects,
 * it is not marked internal.
 */
package questionnaire.compose.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object ZipCodeLabelSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "AddressNoComponentText10"
    }
}
