package questionnaire.compose.components

import h3.b0_2
import h3.y_2
import p2.x_2

/**
 * Passes the given semantics and the held measurer to b0_2.a.
 */
class SemanticsApplier(val measurer: y_2) : (x_2) -> Unit {

    override fun invoke(semantics: x_2) {
        b0_2.a(semantics, measurer)
    }
}
