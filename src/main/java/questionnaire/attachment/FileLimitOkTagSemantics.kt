/*
 * Semantics lambda that assigns one constant test tag to its receiver so UI tests can find it.
 */
package questionnaire.attachment

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal object FileLimitOkTagSemantics : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "CommonAttachmentComponentText13"
    }
}
