/*
 * Semantics block that sets a fixed testTag, the identifier Compose UI tests use to locate a node,
 * on the quantity text field.
 */
package questionnaire.compose.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal object QuantityTextFieldTag : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "QuantityComponentTextfield1"
    }
}
