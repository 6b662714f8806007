/*
 * Semantics block whose only step is to store the captured Measurer as the node's
 * designInfoProvider.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.compose.components

import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.Measurer
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class AddressSemanticsLambda(
    private val layoutState: Measurer
) : Function1<SemanticsPropertyReceiver, Unit> {

    public override fun invoke(semantics: SemanticsPropertyReceiver) {
        // Each call overwrites any provider set earlier on this receiver.
        semantics.designInfoProvider = layoutState
    }
}
