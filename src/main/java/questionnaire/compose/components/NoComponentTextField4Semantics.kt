package questionnaire.compose.components

import p2.v_2
import p2.x_2

/**
 * Object singleton, so every text field shares one semantics lambda instance.
 */
internal object NoComponentTextField4Semantics : Function1<x_2, Unit> {

    override fun invoke(semantics: x_2) {

        v_2.L(semantics, "AddressNoComponentTextField4")
    }
}
