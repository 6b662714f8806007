package app.questionnaire.ui

import p2.v_2
import p2.x_2

/**
 * One shared instance; every call tags the given receiver with the same fixed string, so the tag
 * is identical wherever this object is passed.
 */
object ConstraintLayoutTestTagLambda : Function1<x_2, Unit> {
    override fun invoke(p1: x_2) {
        v_2.L(p1, "SingleSelectPickListConstraintLayout1")
    }
}
