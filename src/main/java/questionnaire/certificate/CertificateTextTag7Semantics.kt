package questionnaire.certificate

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Identical to Tag4 apart from the final digit of the fixed string.
 */
object CertificateTextTag7Semantics : (x_2) -> Unit {
    private val semantics: x_2.() -> Unit = {
        testTag = "CertificateAttachmentFieldComponentText7"
    }

    override fun invoke(receiver: x_2) {
        semantics(receiver)
    }
}
