package questionnaire.compose.components

import androidx.compose.runtime.MutableState
import h3.o_2
import h3.y_2
import j2.e0_2
import j2.f0_2
import j2.g0_2
import j2.h0_2

class QuantityMeasurePolicy(
    val first: MutableState<*>,
    val layout: y_2,
    val constraintSet: o_2,
    val flags: Int,
    val second: MutableState<*>
) : f0_2 {

    /**
     * Reading first before measuring and second after makes a change to either state trigger a new
     * measure.
     */
    @Suppress("UNCHECKED_CAST")
    override fun d(
        scope: h0_2,
        measurables: List<e0_2>,
        contraints: Long
    ): g0_2 {

        // requesting states to remeasure
        first.value
        val size =
            layout.i(contraints, scope.getLayoutDirection(), constraintSet, measurables, flags)
        second.value

        // Both layout dimensions come from the single size value returned by i().
        return h0_2.l1(scope, f3.o_2.g(size), f3.o_2.f(size), null, LayoutMeasurer(layout, measurables), 4, null)
    }
}
