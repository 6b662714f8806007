package questionnaire.certificate

import f1.f1_2
import h3.o_2
import h3.y_2
import j2.e0_2
import j2.f0_2
import j2.g0_2
import j2.h0_2
import j2.t0_2

class DateFieldMeasurePolicy(
    private val contentTracker: f1_2<Unit>,
    private val measurer: y_2,
    private val constraintSet: o_2,
    private val optimizationLevel: Int,
    private val remeasureRequested: f1_2<Boolean>,
) : f0_2 {
    override fun d(
        measureScope: h0_2,
        measurables: List<e0_2>,
        constraints: Long,
    ): g0_2 {
        // Reading the states subscribes this measure pass to their changes.
        contentTracker.value
        val layoutSize = measurer.i(constraints, measureScope.layoutDirection, constraintSet, measurables, optimizationLevel)
        // The value is discarded. Reading it makes a flip from ToggleVisibility rerun this
        // measure.
        remeasureRequested.value
        // The size comes from layoutSize, and placement reuses the same measurables, so exactly
        // what was measured gets placed.
        return h0_2.l1(
            measureScope, f3.o_2.g(layoutSize), f3.o_2.f(layoutSize), null,
            DateFieldPlacement(measurer, measurables), 4, null
        )
    }
}

class DateFieldPlacement(
    private val measurer: y_2,
    private val measurables: List<e0_2>,
) : (t0_2.a_2) -> Unit {

    override fun invoke(placementScope: t0_2.a_2) {
        measurer.h(placementScope, measurables)
    }
}
