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
 * Measures children through helper.i with the remembered constraint set and optimization level,
 * then sizes the layout from the result.
 */
class ConstraintMeasurePolicy(
    private val remeasureState: f1_2<Unit>,
    private val helper: y_2,
    private val constraints: o_2,
    private val optimizationLevel: Int,
    private val toggleState: f1_2<Boolean>
) : f0_2 {

    override fun d(
        measureScope: h0_2,
        measurables: List<e0_2>,
        parentConstraints: Long
    ): g0_2 {
        // Reading the states subscribes this measurement to their changes
        remeasureState.value
        val layoutSize = helper.i(
            parentConstraints,
            measureScope.layoutDirection,
            constraints,
            measurables,
            optimizationLevel
        )
        // This is read after helper.i, so flipping the toggle also forces a new measurement.
        toggleState.value

        // Both dimensions come from layoutSize, and placement is handed to PlaceChildrenLayout.
        return h0_2.l1(
            measureScope,
            f3.o_2.g(layoutSize),
            f3.o_2.f(layoutSize),
            null,
            PlaceChildrenLayout(helper, measurables),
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
