package questionnaire.ui

import h3.y_2
import j2.e0_2
import j2.t0_2

/**
 * Places with the same measurer and measurables list used for measuring, so both must come from
 * the same pass.
 */
class LayoutPlacer(
    private val measurer: y_2,
    private val measurables: List<e0_2>
) : (t0_2.a_2) -> Unit {

    override fun invoke(scope: t0_2.a_2) {
        placeChildren(scope)
    }

    fun placeChildren(scope: t0_2.a_2) {
        measurer.h(scope, measurables)
    }
}
