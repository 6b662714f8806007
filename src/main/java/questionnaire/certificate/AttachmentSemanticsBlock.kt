@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.certificate

import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.Measurer as y_2
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Passes each receiver to designInfoProvider along with the helper given at construction.
 */
class AttachmentSemanticsBlock(private val helper: y_2) : (x_2) -> Unit {
    private val semantics: x_2.() -> Unit = {
        designInfoProvider = helper
    }

    override fun invoke(receiver: x_2) {
        semantics(receiver)
    }
}
