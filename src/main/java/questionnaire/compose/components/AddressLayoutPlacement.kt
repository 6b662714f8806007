package questionnaire.compose.components

import h3.y_2
import j2.e0_2
import j2.t0_2

/**
 * Places children through layoutState, using the exact list measured.
 */
class AddressLayoutPlacement(
    private val layoutState: y_2,
    private val measurables: List<e0_2>
) : Function1<t0_2.a_2, Unit> {

    override fun invoke(receiver: t0_2.a_2) {
        layoutState.h(receiver, measurables)
    }
}
