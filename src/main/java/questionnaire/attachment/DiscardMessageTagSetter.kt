/*
 * Sets the test tag CommonAttachmentComponentText15 on a semantics receiver;
 * OpenDismissDialogContent applies the companion's shared instance to the discard-changes message
 * text.
 */
package questionnaire.attachment

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal class DiscardMessageTagSetter : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "CommonAttachmentComponentText15"
    }

    companion object {
        val instance = DiscardMessageTagSetter()
    }
}
