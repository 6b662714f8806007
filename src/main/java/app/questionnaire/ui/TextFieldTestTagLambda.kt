package app.questionnaire.ui

import p2.v_2
import p2.x_2

/**
 * Stateless singleton; each call applies the same fixed tag string to the receiver it is given.
 */
object TextFieldTestTagLambda : Function1<x_2, Unit> {
    override fun invoke(p1: x_2) {
        v_2.L(p1, "SingleSelectPickListTextField1")
    }
}
