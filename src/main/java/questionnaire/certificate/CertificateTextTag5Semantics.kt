package questionnaire.certificate

import p2.v_2
import p2.x_2

/**
 * Identical to Tag4 apart from the final digit of the fixed string.
 */
object CertificateTextTag5Semantics : (x_2) -> Unit {
    private val semantics: x_2.() -> Unit = {
        v_2.L(this, "CertificateAttachmentFieldComponentText5")
    }

    override fun invoke(receiver: x_2) {
        semantics(receiver)
    }
}
