package questionnaire.compose.components

import h3.b0_2
import h3.y_2
import p2.x_2

/**
 * Passes each semantics receiver to b0_2.a together with the constraint semantics captured when
 * this object was built.
 */
class ApplySemanticsLambda(private val constraintSemantics: y_2) :
    (x_2) -> Unit {

    override fun invoke(semantics: x_2) {
        b0_2.a(semantics, constraintSemantics)
    }
}
