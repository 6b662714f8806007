package questionnaire.attachment

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

/**
 * Semantics block handing the fixed string "AttachmentComponentText3" to testTag.
 */
internal object FileNotSupportedOkTag : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(it: SemanticsPropertyReceiver) {
        it.testTag = "AttachmentComponentText3"
    }
}
