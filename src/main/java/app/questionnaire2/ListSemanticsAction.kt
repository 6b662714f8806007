@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.questionnaire2

import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.Measurer

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Semantics block that hands the semantics receiver and [helper] to designInfoProvider.
 */
class ListSemanticsAction(private val helper: Measurer) : Function1<SemanticsPropertyReceiver, Unit> {
    /**
     * The helper is passed to designInfoProvider unchanged on every invocation.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = helper
    }
}
