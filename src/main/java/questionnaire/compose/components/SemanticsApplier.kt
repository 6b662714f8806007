/*
 * Semantics block that sets the receiver's designInfoProvider to the held Measurer. TooltipSection
 * attaches it to the nested layout, so the Measurer that measures that layout is also reachable
 * through semantics.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.compose.components

import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.Measurer
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Passes the given semantics and the held measurer to designInfoProvider.
 */
class SemanticsApplier(val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}
