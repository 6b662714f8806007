package app.questionnaire2

import h3.y_2
import j2.e0_2
import j2.t0_2

/**
 * Placement step that hands every measurable, in list order, to measurer.h.
 */
class ChildPlacer(
    private val measurer: y_2, private val measurables: List<e0_2>
) : Function1<t0_2.a_2, Unit> {
    override fun invoke(layout: t0_2.a_2) {
        measurer.h(layout, measurables)
    }
}
