package questionnaire.ui

import h3.b0_2
import h3.y_2
import kotlin.jvm.internal.Lambda
import p2.x_2

/** Semantics block that applies [layoutInfo] to the receiver's semantics. */
class SemanticsBinderLambda(private val layoutInfo: y_2) : Lambda<Unit>(1), Function1<x_2, Unit> {
    override fun invoke(semantics: x_2) {
        // Every call applies the single layoutInfo captured at construction.
        b0_2.a(semantics, layoutInfo)
    }
}
