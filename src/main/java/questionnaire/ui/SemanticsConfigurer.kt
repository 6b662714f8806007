package questionnaire.ui

import h3.b0_2
import h3.y_2
import p2.x_2

/**
 * Forwards each semantics block to b0_2.a together with the one measurer given at construction.
 */
class SemanticsConfigurer(
    private val measurer: y_2
) : (x_2) -> Unit {

    override fun invoke(semantics: x_2) {
        b0_2.a(semantics, measurer)
    }
}
