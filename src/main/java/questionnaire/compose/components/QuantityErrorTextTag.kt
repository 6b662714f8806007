/*
 * Semantics block that gives the error text the test tag "QuantityComponentText2", so UI tests can
 * find it by that tag.
 */
package questionnaire.compose.components

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object QuantityErrorTextTag : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "QuantityComponentText2"
    }
}
