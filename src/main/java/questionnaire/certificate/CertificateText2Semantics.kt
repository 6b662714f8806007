package questionnaire.certificate

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import p2.v_2

/**
 * Semantics block of the clear label. Its string differs from CertificateText1Semantics.
 */
object CertificateText2Semantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        v_2.L(p1, "CertificateDateFieldComponentText2")
    }
}
