package questionnaire.attachment

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Applies the fixed string "CommonAttachmentComponentText17"; lookups by it must match exactly.
 */
internal class DiscardTagSetter : (x_2) -> Unit {
    override fun invoke(receiver: x_2) {
        receiver.testTag = "CommonAttachmentComponentText17"
    }

    companion object {
        val instance = DiscardTagSetter()
    }
}
