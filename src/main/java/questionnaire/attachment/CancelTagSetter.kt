package questionnaire.attachment

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Applies the fixed string "CommonAttachmentComponentText16"; lookups by it must match exactly.
 */
internal class CancelTagSetter : (x_2) -> Unit {
    override fun invoke(receiver: x_2) {
        receiver.testTag = "CommonAttachmentComponentText16"
    }

    companion object {
        val instance = CancelTagSetter()
    }
}
