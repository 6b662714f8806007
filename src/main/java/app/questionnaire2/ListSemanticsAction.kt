@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.questionnaire2

import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.Measurer as y_2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Semantics block that hands the semantics receiver and [helper] to designInfoProvider.
 */
class ListSemanticsAction(private val helper: y_2) : Function1<x_2, Unit> {
    /**
     * The helper is passed to designInfoProvider unchanged on every invocation.
     */
    override fun invoke(semantics: x_2) {
        semantics.designInfoProvider = helper
    }
}
