/*
 * Sets the test tag CommonAttachmentComponentText17 on a semantics receiver;
 * OpenDismissDialogContent applies the companion's shared instance to the Discard text.
 */
package questionnaire.attachment

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal class DiscardTagSetter : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "CommonAttachmentComponentText17"
    }

    companion object {
        val instance = DiscardTagSetter()
    }
}
