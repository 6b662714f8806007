package questionnaire.ui

import h3.y_2
import j2.e0_2
import j2.t0_2

/**
 * Placement callback that leaves all positioning of the measurables to helper.h.
 * Holds the measurables from the measure pass so that placement uses that same list.
 */
class PlaceChildrenLayout(private val helper: y_2, private val measurables: List<e0_2>) : (t0_2.a_2) -> Unit {
    override fun invoke(placementScope: t0_2.a_2) {
        helper.h(placementScope, measurables)
    }
}
