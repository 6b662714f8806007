/*
 * Lets a semantics block attach a ConstraintLayout Measurer as design info. The suppressed
 * visibility checks allow this package to reach designInfoProvider and Measurer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.ui

import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.Measurer
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Hands the same constraints to designInfoProvider for every semantics scope it receives.
 */
class BindSemanticsState(private val constraints: Measurer): Function1<SemanticsPropertyReceiver, Unit> {
    override operator fun invoke(state:SemanticsPropertyReceiver){
        fun bindSemanticsState(state: SemanticsPropertyReceiver) {
            // This is only an assignment, so applying the block again overwrites the same value.
            state.designInfoProvider = constraints
        }
        bindSemanticsState(state = state)
    }
}
