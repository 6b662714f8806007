package questionnaire.attachment

import p2.v_2
import p2.x_2

/**
 * Applies the fixed string "CommonAttachmentComponentText17"; lookups by it must match exactly.
 */
internal class DiscardTagSetter : (x_2) -> Unit {
    override fun invoke(receiver: x_2) {
        v_2.L(receiver, "CommonAttachmentComponentText17")
    }

    companion object {
        val instance = DiscardTagSetter()
    }
}
