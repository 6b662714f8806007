package questionnaire.compose.components

import f1.f1_2
import h3.o_2
import h3.y_2
import j2.e0_2
import j2.f0_2
import j2.g0_2
import j2.h0_2

class AddressMeasurePolicy(
    private val flag: f1_2<*>,
    private val layoutState: y_2,
    private val density: o_2,
    private val id: Int,
    private val expanded: f1_2<*>
) : f0_2 {

    override fun d(
        receiver: h0_2,
        measurables: List<e0_2>,
        constraints: Long
    ): g0_2 {
        // Read only for the read itself; the value is discarded.
        flag.value
        // Width and height come back packed in one Long, unpacked by g and f.
        val measureResult: Long = layoutState.i(
            constraints,
            receiver.layoutDirection,
            density,
            measurables,
            id
        )
        expanded.value
        // Placement is deferred to AddressLayoutPlacement with the same measurables list.
        return h0_2.l1(
            receiver,
            f3.o_2.g(measureResult),
            f3.o_2.f(measureResult),
            null,
            AddressLayoutPlacement(layoutState, measurables),
            4,
            null
        )
    }
}
