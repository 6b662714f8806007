/*
 * Stateless singleton semantics block that sets the test tag
 * CertificateAttachmentFieldComponentText7 on each receiver it runs on, so UI tests can find that
 * node.
 */
package questionnaire.certificate

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object CertificateTextTag7Semantics : (SemanticsPropertyReceiver) -> Unit {
    private val semantics: SemanticsPropertyReceiver.() -> Unit = {
        testTag = "CertificateAttachmentFieldComponentText7"
    }

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        semantics(receiver)
    }
}
