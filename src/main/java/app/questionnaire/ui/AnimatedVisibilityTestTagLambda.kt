package app.questionnaire.ui

import p2.v_2
import p2.x_2

/**
 * Stateless singleton; every call writes the same fixed tag string onto the receiver.
 */
object AnimatedVisibilityTestTagLambda : Function1<x_2, Unit> {
    override fun invoke(p1: x_2) {
        v_2.L(p1, "SingleSelectPickListAnimatedVisibility1")
    }
}
