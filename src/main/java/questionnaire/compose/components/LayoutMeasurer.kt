package questionnaire.compose.components

import h3.y_2
import j2.e0_2
import j2.t0_2

/**
 * Placement uses the same measurer and measurables list as the measure pass.
 */
class LayoutMeasurer(val measurer: y_2, val measurables: List<e0_2>) : (t0_2.a_2) -> Unit {

    override fun invoke(scope: t0_2.a_2) {
        measurer.h(scope, measurables)
    }
}
