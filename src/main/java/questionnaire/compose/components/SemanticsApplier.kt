@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.compose.components

import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.Measurer as y_2
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Passes the given semantics and the held measurer to designInfoProvider.
 */
class SemanticsApplier(val measurer: y_2) : (x_2) -> Unit {

    override fun invoke(semantics: x_2) {
        semantics.designInfoProvider = measurer
    }
}
