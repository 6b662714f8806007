package questionnaire.attachment

import f1.f1_2

import h3.o_2
import h3.y_2

import j2.e0_2
import j2.f0_2
import j2.g0_2
import j2.h0_2

class AttachmentMeasurePolicy(
    private val flow: f1_2<*>,
    private val helper: y_2,
    private val scope: o_2,
    private val measureScope: Int,
    private val state: f1_2<*>
) : f0_2 {
    /**
     * Both size arguments to h0_2.l1 come from the single helper.i result. Placement is deferred
     * to LayoutMeasureLambda over the same measurables list.
     */
    override fun d(
        measurePolicyScope: h0_2,
        measurables: List<e0_2>,
        constraints: Long
    ): g0_2 {
        // 1. Track state
        flow.value
        // 2. Apply constraints
        val result = helper.i(constraints, measurePolicyScope.layoutDirection, scope, measurables, measureScope)
        // 3. Return layout dimensions
        state.value
        return h0_2.l1(
            measurePolicyScope,
            f3.o_2.g(result),
            f3.o_2.f(result),
            null,
            LayoutMeasureLambda(helper, measurables),
            4,
            null
        )
    }
}
