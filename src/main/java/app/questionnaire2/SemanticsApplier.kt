@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.questionnaire2

import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.Measurer as y_2
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Forwards the semantics receiver together with measurer as its design info provider.
 */
class SemanticsApplier(
    private val measurer: y_2
) : Function1<x_2, Unit> {
    override fun invoke(semantics: x_2) {
        semantics.designInfoProvider = measurer
    }
}
