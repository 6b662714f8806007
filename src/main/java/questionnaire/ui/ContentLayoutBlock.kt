package questionnaire.ui

import h3.y_2

import j2.t0_2

import nm.b0_2

import ym.l_2

import zm.q_2

/**
 * Hands each layout scope it is invoked with, plus the fixed children list, to measurePolicy.h.
 */
class ContentLayoutBlock(
    private val measurePolicy: y_2,
    private val children: List<*>
) : q_2(1), l_2<t0_2.a_2, b0_2> {
    fun applyLayout(layoutScope: t0_2.a_2) = run {
        measurePolicy.h(layoutScope, children)
    }

    override fun invoke(p1: t0_2.a_2): b0_2 {
        applyLayout(p1)
        return b0_2.a
    }
}
