/*
 * Semantics block that sets a constant test tag on its node so UI tests can look it up.
 */
package questionnaire.attachment

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal object OutlinedTextFieldTagSemantics : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "CommonAttachmentComponentOutLinedTextField1"
    }
}
