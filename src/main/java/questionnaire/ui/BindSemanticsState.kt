package questionnaire.ui

import h3.b0_2
import h3.y_2
import p2.x_2

/**
 * Hands the same constraints to b0_2.a for every semantics scope it receives.
 */
class BindSemanticsState(private val constraints: y_2): Function1<x_2, Unit> {
    override operator fun invoke(state:x_2){
        fun bindSemanticsState(state: x_2) {
            b0_2.a(state, constraints)
        }
        bindSemanticsState(state = state)
    }
}
