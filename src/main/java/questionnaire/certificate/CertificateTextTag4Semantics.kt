package questionnaire.certificate

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * A stateless singleton that Tag5 to Tag8 repeat, changing only the string's final digit.
 */
object CertificateTextTag4Semantics : (x_2) -> Unit {
    private val semantics: x_2.() -> Unit = {
        testTag = "CertificateAttachmentFieldComponentText4"
    }

    override fun invoke(receiver: x_2) {
        semantics(receiver)
    }
}
