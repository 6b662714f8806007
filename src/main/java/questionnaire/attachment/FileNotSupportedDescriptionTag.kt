package questionnaire.attachment

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

/**
 * Semantics block handing the fixed string "AttachmentComponentText2" to testTag.
 */
internal object FileNotSupportedDescriptionTag : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(it: SemanticsPropertyReceiver) {
        it.testTag = "AttachmentComponentText2"
    }
}
