/*
 * Sets the semantics designInfoProvider to the Measurer, which exposes the layout's design
 * information through that semantics property. The suppressions allow the constraintlayout-compose
 * declarations used here that are not public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.questionnaire.ui

import androidx.constraintlayout.compose.designInfoProvider
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer

class SemanticsApplier(
    private val measureHelper: Measurer
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.designInfoProvider = measureHelper
    }
}
