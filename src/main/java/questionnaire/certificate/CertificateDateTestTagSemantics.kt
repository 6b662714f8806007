/*
 * Semantics block that gives the element a fixed test tag so UI tests can find the certificate
 * date text field.
 */
package questionnaire.certificate

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

class CertificateDateTestTagSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(it: SemanticsPropertyReceiver) {
        it.testTag = "CertificateDateFieldComponentDateonlyTextfield1"
    }
}
