package questionnaire.ui

import f1.f1_2
import h3.o_2
import h3.y_2
import j2.e0_2
import j2.f0_2
import j2.g0_2
import j2.h0_2
import j2.t0_2

/**
 * Measures every child in one call to measurer.i and sizes the layout from that result; placing
 * them is left to ContentLayoutBlock.
 */
class ConstraintMeasurePolicy(
    private val checkedState: f1_2<*>,
    private val measurer: y_2,
    private val state: o_2,
    private val optimization: Int,
    private val layoutState: f1_2<*>
) : f0_2 {

    override fun d(
        measureScope: h0_2,
        measurables: List<e0_2>,
        constraints: Long
    ): g0_2 {
        // Read so that changes of this state trigger a new measure pass
        checkedState.value

        val measureResult =
            measurer.i(
                constraints,
                measureScope.layoutDirection,
                state,
                measurables,
                optimization
            )

        // Read so that changes of this state trigger a new measure pass
        layoutState.value

        return h0_2.l1(
            measureScope,
            f3.o_2.g(measureResult),
            f3.o_2.f(measureResult),
            null,
            ContentLayoutBlock(measurer, measurables),
            4,
            null
        )
    }

    /**
     * Places with the same measurer and the same measurables list that d just measured, so the two
     * must stay paired.
     */
    class ContentLayoutBlock(
        private val measurer: y_2,
        private val measurables: List<e0_2>
    ) : (t0_2.a_2) -> Unit {

        override fun invoke(scope: t0_2.a_2) {
            applyLayout(scope)
        }

        fun applyLayout(scope: t0_2.a_2) {
            measurer.h(scope, measurables)
        }
    }
}
