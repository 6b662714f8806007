/*
 * Sets a constant test tag on its receiver node so UI tests can find it by that string.
 */
package questionnaire.attachment

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal object Text5TagSemantics : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "CommonAttachmentComponentText5"
    }
}
