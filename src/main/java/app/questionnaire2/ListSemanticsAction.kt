package app.questionnaire2

import h3.b0_2
import h3.y_2

import p2.x_2

/**
 * Semantics block that hands the semantics receiver and [helper] to b0_2.a.
 */
class ListSemanticsAction(private val helper: y_2) : Function1<x_2, Unit> {
    /**
     * The helper is passed to b0_2.a unchanged on every invocation.
     */
    override fun invoke(semantics: x_2) {
        b0_2.a(semantics, helper)
    }
}
