@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.ui

import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.Measurer as y_2
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Hands the same constraints to designInfoProvider for every semantics scope it receives.
 */
class BindSemanticsState(private val constraints: y_2): Function1<x_2, Unit> {
    override operator fun invoke(state:x_2){
        fun bindSemanticsState(state: x_2) {
            state.designInfoProvider = constraints
        }
        bindSemanticsState(state = state)
    }
}
