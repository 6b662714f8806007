package app.questionnaire.ui

import p2.v_2
import p2.x_2

/**
 * Stateless singleton; the fixed tag string is passed unchanged on every call.
 */
object RadioButtonTestTagLambda : Function1<x_2, Unit> {
    override fun invoke(p1: x_2) {
        v_2.L(p1, "SingleSelectPickLisRadioButton1")
    }
}
