/*
 * Shared semantics block that assigns the AddressNoComponentTextField5 test tag to any node it is
 * applied to.
 */
package questionnaire.compose.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object TextField5Semantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "AddressNoComponentTextField5"
    }
}
