package questionnaire.compose.components

import p2.v_2
import p2.x_2

/**
 * Used only for the second quantity text. Keep it distinct from QuantityComponentText1.
 */
internal object TextSemanticsLabel2 : (x_2) -> Unit {
    override fun invoke(semantics: x_2) {
        v_2.L(semantics, "QuantityComponentText2")
    }
}
