package questionnaire.attachment

import h3.b0_2
import h3.y_2

import kotlin.jvm.internal.Lambda

import p2.x_2

/**
 * Passes the semantics receiver and helper to b0_2.a; it holds no other state.
 */
class AttachmentSemanticsLambda(
    private val helper: y_2
) : Lambda<Unit>(1), Function1<x_2, Unit> {
    override fun invoke(semantics: x_2) {
        b0_2.a(semantics, helper)
    }
}
