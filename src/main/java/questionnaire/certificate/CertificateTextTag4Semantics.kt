package questionnaire.certificate

import p2.v_2
import p2.x_2

/**
 * A stateless singleton that Tag5 to Tag8 repeat, changing only the string's final digit.
 */
object CertificateTextTag4Semantics : (x_2) -> Unit {
    private val semantics: x_2.() -> Unit = {
        v_2.L(this, "CertificateAttachmentFieldComponentText4")
    }

    override fun invoke(receiver: x_2) {
        semantics(receiver)
    }
}
