/*
 * Semantics lambda that only assigns one constant test tag, so UI tests can locate its node.
 */
package questionnaire.attachment

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal object Text10TagSemantics : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "CommonAttachmentComponentText10"
    }
}
