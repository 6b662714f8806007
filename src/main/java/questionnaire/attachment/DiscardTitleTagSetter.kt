package questionnaire.attachment

import p2.v_2
import p2.x_2

/**
 * Applies the fixed string "CommonAttachmentComponentText14"; lookups by it must match exactly.
 */
internal class DiscardTitleTagSetter : (x_2) -> Unit {
    override fun invoke(receiver: x_2) {
        v_2.L(receiver, "CommonAttachmentComponentText14")
    }

    companion object {
        val instance = DiscardTitleTagSetter()
    }
}
