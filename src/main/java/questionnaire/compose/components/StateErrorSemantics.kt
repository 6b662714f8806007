/*
 * Semantics block that tags a node AddressNoComponentText8; StateErrorTextContent applies it to
 * its error text.
 */
package questionnaire.compose.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object StateErrorSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "AddressNoComponentText8"
    }
}
