package app.questionnaire.ui

import h3.y_2
import j2.e0_2
import j2.t0_2

/**
 * Keeps the measurables list given at construction and forwards it with each placement scope to
 * state.h.
 */
class SecondLayoutContentLambda(
    private val state: y_2,
    private val measurables: List<e0_2>,
) : Function1<t0_2.a_2, Unit> {
    override fun invoke(p1: t0_2.a_2) {
        state.h(p1, measurables)
    }
}
