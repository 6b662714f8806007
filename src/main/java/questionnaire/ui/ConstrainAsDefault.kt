/*
 * Serves as a ConstrainScope lambda that leaves the scope untouched, since invoke only calls the
 * empty configure.
 */
package questionnaire.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainAsDefault : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope) {
       configure(constrainScope)
    }

    // Applies no constraints.
    fun configure(constrainScope: ConstrainScope){

    }
}
