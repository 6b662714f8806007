/*
 * Sets the test tag CommonAttachmentComponentText16 on a semantics receiver;
 * OpenDismissDialogContent applies the companion's shared instance to the Cancel text.
 */
package questionnaire.attachment

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal class CancelTagSetter : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "CommonAttachmentComponentText16"
    }

    companion object {
        val instance = CancelTagSetter()
    }
}
