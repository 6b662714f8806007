package questionnaire.certificate

import androidx.compose.runtime.MutableState
import h3.o_2
import h3.y_2
import j2.e0_2
import j2.f0_2
import j2.g0_2
import j2.h0_2
import j2.t0_2

/**
 * Measures through helper.i and places through helper.h, giving both the same measurables list.
 * mode and resolver are used only during measurement. stateA is read before helper.i and stateE
 * after it.
 */
class AttachmentMeasurePolicy(
    private val stateA: MutableState<*>,
    private val helper: y_2,
    private val resolver: o_2,
    private val mode: Int,
    private val stateE: MutableState<*>,
) : f0_2 {
    private val measure: h0_2.(
        List<e0_2>,
        Long
    ) -> g0_2 = { measurables, constraints ->
        // Reading the states makes this measure pass observe them.
        stateA.value
        val size = helper.i(
            constraints,
            layoutDirection,
            resolver,
            measurables,
            mode
        )
        stateE.value
        h0_2.l1(this, f3.o_2.g(size), f3.o_2.f(size), null, { placementScope: t0_2.a_2 ->
            helper.h(placementScope, measurables)
        }, 4, null)
    }

    override fun d(
        scope: h0_2,
        measurables: List<e0_2>,
        constraints: Long
    ): g0_2 {
        return measure.invoke(
            scope,
            measurables,
            constraints
        )
    }
}
