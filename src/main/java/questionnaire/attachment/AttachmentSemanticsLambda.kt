@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.attachment

import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.Measurer

import kotlin.jvm.internal.Lambda

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Passes the semantics receiver and helper to designInfoProvider; it holds no other state.
 */
class AttachmentSemanticsLambda(
    private val helper: Measurer
) : Lambda<Unit>(1), Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = helper
    }
}
