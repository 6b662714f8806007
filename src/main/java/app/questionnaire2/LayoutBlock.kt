package app.questionnaire2

import h3.y_2

import j2.e0_2
import j2.t0_2

/**
 * Placement runs later, using the helper and list captured at measure time.
 */
class LayoutBlock(
    private val helper: y_2,
    private val measurables: List<e0_2>
) : Function1<t0_2.a_2, Unit> {
    fun layoutChildren(scope: t0_2.a_2) {
        helper.h(scope, measurables)
    }

    override fun invoke(scope: t0_2.a_2) {
        layoutChildren(scope)
    }
}
