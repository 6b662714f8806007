package questionnaire.ui

import h3.y_2
import p2.x_2

/**
 * Passes the semantics scope together with the measurer helper to h3.b0_2.a.
 */
class ApplyConstraintsSemantics(private val helper: y_2) : (x_2) -> Unit {
    override fun invoke(semantics: x_2) {
        h3.b0_2.a(semantics, helper)
    }
}
