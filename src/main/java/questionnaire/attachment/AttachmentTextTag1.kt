package questionnaire.attachment

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import p2.v_2

/**
 * Semantics block handing the fixed string "AttachmentComponentText1" to v_2.L.
 */
internal object AttachmentTextTag1 : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(it: SemanticsPropertyReceiver) {
        v_2.L(it, "AttachmentComponentText1")
    }
}
