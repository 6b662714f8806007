package questionnaire.ui

import f1.f1_2
import h3.o_2
import h3.y_2
import j2.e0_2
import j2.f0_2
import j2.g0_2
import j2.h0_2

class ChildrenMeasurePolicyFallback(
    private val firstState: f1_2<Unit>,
    private val measurer: y_2,
    private val constraintSetState: o_2,
    private val optimizationLevel: Int,
    private val secondState: f1_2<Boolean>
) : f0_2 {
    override fun d(measureScope: h0_2, measurables: List<e0_2>, constraints: Long): g0_2 {
        // Read only for the access itself; the value is discarded.
        firstState.value
        val measureResult = measurer.i(
            constraints,
            measureScope.layoutDirection,
            constraintSetState,
            measurables,
            optimizationLevel
        )
        // Also read only for the access, after measurer.i has returned.
        secondState.value
        // Both size arguments come from measureResult; the block calls measurer.h with the same
        // measurables.
        return measureScope.l1(
            f3.o_2.g(measureResult),
            f3.o_2.f(measureResult)
        ) {
            measurer.h(this, measurables)
        }
    }
}
