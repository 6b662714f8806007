package questionnaire.attachment

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Applies the fixed string "CommonAttachmentComponentText15"; lookups by it must match exactly.
 */
internal class DiscardMessageTagSetter : (x_2) -> Unit {
    override fun invoke(receiver: x_2) {
        receiver.testTag = "CommonAttachmentComponentText15"
    }

    companion object {
        val instance = DiscardMessageTagSetter()
    }
}
