package app.questionnaire.ui

import p2.v_2
import p2.x_2

/**
 * One shared instance applying the same fixed tag string to each receiver.
 */
object TextTestTagLambda : Function1<x_2, Unit> {
    override fun invoke(p1: x_2) {
        v_2.L(p1, "SingleSelectPickListText6")
    }
}
