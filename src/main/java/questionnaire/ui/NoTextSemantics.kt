package questionnaire.ui

import p2.v_2
import p2.x_2

/**
 * Only the string differs from the other YesNoComponentText semantics objects.
 */
object NoTextSemantics:Function1<x_2, Unit> {
    override fun invoke(semantics: x_2) = with(semantics) {
        v_2.L(semantics,"YesNoComponentText2")
    }
}
