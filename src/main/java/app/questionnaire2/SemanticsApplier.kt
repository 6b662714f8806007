package app.questionnaire2

import h3.y_2
import p2.x_2

/**
 * Forwards the semantics receiver together with measurer to h3.b0_2.a.
 */
class SemanticsApplier(
    private val measurer: y_2
) : Function1<x_2, Unit> {
    override fun invoke(semantics: x_2) {
        h3.b0_2.a(semantics, measurer)
    }
}
