package app.questionnaire2

import f1.f1_2

import h3.o_2
import h3.y_2

import j2.e0_2
import j2.f0_2
import j2.g0_2
import j2.h0_2

/**
 * Measure policy that measures through [helper] and places the children with [LayoutBlock].
 */
class CustomMeasurePolicy(
    private val stateReadBeforeMeasure: f1_2<*>,
    private val helper: y_2,
    private val controller: o_2,
    private val measureFlags: Int,
    private val stateReadAfterMeasure: f1_2<*>
) : f0_2 {
    override fun d(scope: h0_2, measurables: List<e0_2>, constraints: Long): g0_2 {
        // Only read; the values themselves are not used
        stateReadBeforeMeasure.getValue()
        // The same measurables and measureFlags go to helper.i. The state reads before and after
        // it keep that order.
        val measureResult = helper.i(constraints, scope.getLayoutDirection(), controller, measurables, measureFlags)
        stateReadAfterMeasure.getValue()
        // The size comes from measureResult via f3.o_2.g and f3.o_2.f. LayoutBlock gets the same
        // list, so only measured children are placed.
        return h0_2.l1(scope, f3.o_2.g(measureResult), f3.o_2.f(measureResult), null, LayoutBlock(helper, measurables), 4, null)
    }
}
