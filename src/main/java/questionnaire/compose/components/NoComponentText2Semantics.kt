package questionnaire.compose.components

import p2.v_2
import p2.x_2

/**
 * Shared semantics lambda that tags its node "AddressNoComponentText2".
 */
internal object NoComponentText2Semantics : Function1<x_2, Unit> {

    public override fun invoke(semantics: x_2) {
        v_2.L(semantics, "AddressNoComponentText2")
    }
}
