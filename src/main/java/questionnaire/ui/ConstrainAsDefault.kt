package questionnaire.ui

import androidx.constraintlayout.compose.ConstrainScope as e_2

/**
 * Shared singleton that leaves the reference unconstrained, so passing it allocates nothing.
 */
internal object ConstrainAsDefault : Function1<e_2, Unit> {

    override fun invoke(constrainScope: e_2) {
       configure(constrainScope)
    }

    // Applies no constraints.
    fun configure(constrainScope: e_2){

    }
}
