package questionnaire.compose.components

import p2.v_2
import p2.x_2

/**
 * Used only for the first quantity text. Keep it distinct from QuantityComponentText2.
 */
internal object TextSemanticsLabel : (x_2) -> Unit {
    override fun invoke(semantics: x_2) {
        v_2.L(semantics, "QuantityComponentText1")
    }
}
