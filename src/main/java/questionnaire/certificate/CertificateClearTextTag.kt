package questionnaire.certificate

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

/**
 * Semantics block of the clear label. Its string differs from CertificatePlaceholderTextTag.
 */
object CertificateClearTextTag : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "CertificateDateFieldComponentText2"
    }
}
