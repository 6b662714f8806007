package questionnaire.attachment

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Applies the fixed string "CommonAttachmentComponentText14"; lookups by it must match exactly.
 */
internal class DiscardTitleTagSetter : (x_2) -> Unit {
    override fun invoke(receiver: x_2) {
        receiver.testTag = "CommonAttachmentComponentText14"
    }

    companion object {
        val instance = DiscardTitleTagSetter()
    }
}
