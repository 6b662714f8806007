package questionnaire.attachment

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import p2.v_2

/**
 * Semantics block handing the fixed string "AttachmentComponentText3" to v_2.L.
 */
internal object AttachmentTextTag3 : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(it: SemanticsPropertyReceiver) {
        v_2.L(it, "AttachmentComponentText3")
    }
}
