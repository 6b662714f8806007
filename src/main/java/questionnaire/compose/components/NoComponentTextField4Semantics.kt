/*
 * Singleton semantics block that tags its node with a fixed test tag, so UI tests can find the
 * node by that string.
 */
package questionnaire.compose.components

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object NoComponentTextField4Semantics : Function1<SemanticsPropertyReceiver, Unit> {

    override fun invoke(semantics: SemanticsPropertyReceiver) {

        semantics.testTag = "AddressNoComponentTextField4"
    }
}
