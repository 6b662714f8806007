package questionnaire.compose.components

import h3.y_2
import p2.x_2

class AddressSemanticsLambda(
    private val layoutState: y_2
) : Function1<x_2, Unit> {

    public override fun invoke(semantics: x_2) {
        h3.b0_2.a(semantics, layoutState)
    }
}
