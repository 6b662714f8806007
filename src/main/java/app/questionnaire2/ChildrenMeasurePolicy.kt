package app.questionnaire2

import f1.f1_2
import h3.o_2
import h3.y_2
import j2.e0_2
import j2.f0_2
import j2.g0_2
import j2.h0_2

class ChildrenMeasurePolicy(
    private val layoutState: f1_2<*>,
    private val measurer: y_2,
    private val constraintState: o_2,
    private val optimization: Int,
    private val contentState: f1_2<*>
) : f0_2 {
    override fun d(
        scope: h0_2,
        measurables: List<e0_2>,
        constraints: Long
    ): g0_2 {
        // Value read and discarded before measuring. contentState is read the same way afterwards.
        layoutState.value
        val measurerResult = measurer.i(
            constraints, scope.layoutDirection, constraintState,
            measurables, optimization
        )

        contentState.value
        // Size comes from the measurer result. Placement is deferred to ChildPlacer with the same
        // measurables.
        return scope.l1(width = f3.o_2.g(measurerResult), height = f3.o_2.f(measurerResult),
            placementBlock = ChildPlacer(measurer, measurables)
        )
    }
}
