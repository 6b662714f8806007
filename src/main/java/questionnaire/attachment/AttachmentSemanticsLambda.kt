@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.attachment

import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.Measurer as y_2

import kotlin.jvm.internal.Lambda

import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Passes the semantics receiver and helper to designInfoProvider; it holds no other state.
 */
class AttachmentSemanticsLambda(
    private val helper: y_2
) : Lambda<Unit>(1), Function1<x_2, Unit> {
    override fun invoke(semantics: x_2) {
        semantics.designInfoProvider = helper
    }
}
