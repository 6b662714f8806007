/*
 * Sets the test tag CommonAttachmentComponentText14 on a semantics receiver;
 * OpenDismissDialogContent applies the companion's shared instance to the discard-changes title
 * text.
 */
package questionnaire.attachment

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal class DiscardTitleTagSetter : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "CommonAttachmentComponentText14"
    }

    companion object {
        val instance = DiscardTitleTagSetter()
    }
}
