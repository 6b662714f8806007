/*
 * Sets a fixed test tag on the node this semantics block is applied to, for lookup in tests.
 */
package questionnaire.attachment

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal object FileLimitTitleTagSemantics : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "CommonAttachmentComponentText11"
    }
}
