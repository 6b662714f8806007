/*
 * Wraps a semantics assignment as a function object: each call sets the receiver's
 * designInfoProvider to the same Measurer. The file-level Suppress lets the code reach
 * declarations Kotlin would otherwise treat as not visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.certificate

import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.Measurer
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Passes each receiver to designInfoProvider along with the helper given at construction.
 */
class AttachmentSemanticsBlock(private val helper: Measurer) : (SemanticsPropertyReceiver) -> Unit {
    private val semantics: SemanticsPropertyReceiver.() -> Unit = {
        designInfoProvider = helper
    }

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        semantics(receiver)
    }
}
